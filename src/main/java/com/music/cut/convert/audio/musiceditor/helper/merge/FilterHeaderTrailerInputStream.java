package com.music.cut.convert.audio.musiceditor.helper.merge;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Byte stream that drops the first line and, when nothing more is available after it, the last
 * line of the wrapped stream, passing every other byte through unchanged.
 */
public class FilterHeaderTrailerInputStream extends FilterInputStream {
    private Queue<Integer> readBuffer = new LinkedList<>();
    int lastByte = -1;
    boolean hasReadHeader = false;
    public FilterHeaderTrailerInputStream( InputStream in )
    {
        super( in );
    }

    /**
     * Reads data from the current source and copies up to buffer.length bytes to buffer
     * starting at index 0
     *
     * @param buffer
     *            the buffer into which the data is read.
     * @return the number of bytes read, or -1 if nothing could be read.
     * @exception IOException
     *                if an I/O error occurs.
     */
    @Override
    public int read( byte[] buffer ) throws IOException
    {
        return read( buffer, 0, buffer.length );
    }

    /**
     * Reads data from the current source and copies up to count bytes to buffer
     * starting from offset
     *
     * @param buffer
     *            the buffer into which the data is read.
     * @param offset
     *            the offset at which the data is written.
     * @param count
     *            the maximum number of bytes to read.
     * @return the number of bytes written to buffer, or -1 if nothing could be read.
     * @exception IOException
     *                if an I/O error occurs.
     */
    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        // Bytes are pulled one at a time through read(), so header and trailer filtering applies
        // here as well; a count of 0 returns -1.
        byte[] buf = new byte[count];
        int x = 0;
        for (; x < count; x++) {
            int c;
            if ((c = read()) == -1) {
                break;
            }
            buf[x] = (byte) c;
        }
        if (x == 0) {
            return -1;
        }
        System.arraycopy(buf, 0, buffer, offset, x);
        return x;
    }

    /**
     * Reads data from the current source one byte at a time, buffering it line by line so
     * that the first line (header) and the last line (trailer) are dropped.
     *
     * @return the next <code>byte</code> of data, or <code>-1</code> when the end of the
     *         stream is reached.
     * @exception IOException
     *                if an I/O error occurs.
     */
    @Override
    public int read() throws IOException
    {

        // Bytes of the current line are handed out from the queue before the next line is read.
        if( !readBuffer.isEmpty() )
        {
            return readBuffer.remove();
        }
        else
        {
            if( lastByte != -1 )
            {
                // The byte after a lone '\r' was already consumed, so it starts the next line.
                readBuffer.offer( lastByte );
                lastByte = -1;
            }

            int c;
            do
            {
                // Collects one line, including its terminator, or the -1 of end of stream.
                c = super.read();
                readBuffer.offer( c );
            }
            while( c != '\n' && c != '\r' && c != -1 );

            if( c != -1 )
            {
                c = super.read();
            }

            if( c == -1 )
            {
                // The line that reaches end of stream, including a lone unterminated one, is
                // discarded.
                readBuffer.clear();
                return -1;
            }
            if( c == '\n' )
            {
                readBuffer.offer( c );
                // When no bytes are ready after a "\r\n", this line is treated as the trailer; on
                // a stream that stalls mid-data this also drops a middle line.
                if( super.available() == 0 )
                {
                    readBuffer.clear();
                }
            }
            else
            {
                lastByte = c;
            }
            // The first completed line is the header and is thrown away exactly once.
            if( !hasReadHeader )
            {
                readBuffer.clear();
                hasReadHeader = true;
            }
            // Recurses to serve the queued line, or to read the next one when it was emptied.
            return read();
        }
    }
}
