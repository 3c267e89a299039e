package com.music.cut.convert.audio.musiceditor.helper.merge;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ImagePathMarshmallow {
    /**
     * Returns the file path behind a file uri, or the data column of the row a content uri's
     * resolver returns; null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    // getColumnIndex gives -1 when the provider has no data column, and then null
                    // is returned.
                    int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    // An empty cursor also yields null.
                    if (column >= 0 && cursor.moveToFirst()) {
                        return cursor.getString(column);
                    }
                } finally {
                    // Also runs after the return above, so the cursor is closed on every path.
                    cursor.close();
                }
            }
        }
        return null;
    }
}
