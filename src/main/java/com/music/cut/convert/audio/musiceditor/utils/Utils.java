/*
 * Provides a helper that reads an audio file's duration from its metadata.
 */
package com.music.cut.convert.audio.musiceditor.utils;

import android.media.MediaMetadataRetriever;

import java.io.File;

public class Utils {
    /**
     * Returns the file's duration in ms, or 0 when it can't be read.
     */
    public static int getDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            // A missing or non-numeric duration makes parseInt throw, and the catch turns that
            // into 0.
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0;
        } finally {
            // Errors from release are swallowed so they cannot replace the value already returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
