/*
 * Paints a waveform as one vertical line per pixel column, shades the span between two markers,
 * and draws the markers and a play-position line on top. Times map linearly onto the width through
 * toX, and a touch x maps back to a time the same way. A drag starts on a down event within
 * touchSlop of a marker and then goes through setStart or setEnd, whose clamping keeps 0 ≤ start ≤
 * end ≤ duration.
 */
package com.music.cut.convert.audio.musiceditor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a song's peaks, the selection between a start and an end marker and the play position;
 * a touch near a marker drags it. Times are in ms.
 */
public class WaveformView extends View {
    /**
     * Which marker a drag moves; EITHER means both are exactly as close, and the first move
     * decides.
     */
    private static final int NONE = 0;
    private static final int START = 1;
    private static final int END = 2;
    private static final int EITHER = 3;

    private final Paint paint = new Paint();
    /**
     * 24 dp in pixels, for example 48 px at density 2.
     */
    private final float touchSlop = 24 * getResources().getDisplayMetrics().density;
    /**
     * A peak of 1 reaches the top and bottom edges; an empty array draws no wave.
     */
    private float[] peaks = new float[0];
    private int duration;
    private int start;
    private int end;
    private int position;
    private boolean showSelection = true;
    private int dragging = NONE;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(38, 50, 56));
    }

    /**
     * A new song: the selection becomes the whole song and its peaks are cleared until they come.
     */
    public void setDuration(int duration) {
        this.duration = duration;
        start = 0;
        end = duration;
        position = 0;
        peaks = new float[0];
        invalidate();
    }

    public void setPeaks(float[] peaks) {
        this.peaks = peaks;
        invalidate();
    }

    public void setShowSelection(boolean showSelection) {
        this.showSelection = showSelection;
        invalidate();
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    /**
     * The start stays between 0 and the end marker.
     */
    public void setStart(int start) {
        // Example with end 5000: setStart(7000) gives 5000 and setStart(-10) gives 0.
        this.start = Math.max(0, Math.min(start, end));
        invalidate();
    }

    /**
     * The end stays between the start marker and the song's end.
     */
    public void setEnd(int end) {
        // Example with start 2000 and duration 10000: setEnd(1000) gives 2000 and setEnd(12000)
        // gives 10000.
        this.end = Math.min(duration, Math.max(end, start));
        invalidate();
    }

    private float toX(int time) {
        // A zero duration puts every time at x 0 rather than dividing by zero.
        return duration == 0 ? 0 : (float) time * getWidth() / duration;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to other views while the selection is hidden; a zero
        // width would divide by zero below.
        if (!showSelection || getWidth() == 0) {
            return false;
        }
        // Widened to long before multiplying: with width 1000 and duration 10000, x 250 gives
        // 2500. A touch outside the view yields an out-of-range time that the setters clamp.
        int time = (int) ((long) duration * (long) event.getX() / getWidth());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float toStart = Math.abs(event.getX() - toX(start));
                float toEnd = Math.abs(event.getX() - toX(end));
                dragging = Math.min(toStart, toEnd) > touchSlop ? NONE
                        : toStart == toEnd ? EITHER : toStart < toEnd ? START : END;
                // A false result for a down event means no later events of that gesture arrive
                // here.
                return dragging != NONE;
            case MotionEvent.ACTION_MOVE:
                // Markers at one place: moving left takes the start, moving right the end.
                if (dragging == EITHER) {
                    dragging = time < start ? START : END;
                }
                if (dragging == START) {
                    setStart(time);
                } else if (dragging == END) {
                    setEnd(time);
                }
                return true;
            default:
                // Up, cancel and any other action end the drag.
                dragging = NONE;
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        float middle = getHeight() / 2f;
        if (showSelection) {
            paint.setColor(Color.rgb(69, 90, 100));
            canvas.drawRect(toX(start), 0, toX(end), getHeight(), paint);
        }
        for (int x = 0; x < width && peaks.length > 0; x++) {
            // Picks the peak for column x in proportion: with 500 peaks over width 1000, x 999
            // maps to index 499.
            float peak = peaks[(int) ((long) x * peaks.length / width)];
            boolean selected = !showSelection || (x >= toX(start) && x <= toX(end));
            paint.setColor(selected ? Color.rgb(129, 212, 250) : Color.rgb(120, 144, 156));
            canvas.drawLine(x, middle - peak * middle, x, middle + peak * middle, paint);
        }
        if (showSelection) {
            // Markers use width 3; the width is set back to 0 at the end, so the next frame's wave
            // lines start thin.
            paint.setStrokeWidth(3);
            paint.setColor(Color.rgb(102, 187, 106));
            canvas.drawLine(toX(start), 0, toX(start), getHeight(), paint);
            paint.setColor(Color.rgb(239, 83, 80));
            canvas.drawLine(toX(end), 0, toX(end), getHeight(), paint);
        }
        paint.setStrokeWidth(2);
        paint.setColor(Color.WHITE);
        canvas.drawLine(toX(position), 0, toX(position), getHeight(), paint);
        paint.setStrokeWidth(0);
    }
}
