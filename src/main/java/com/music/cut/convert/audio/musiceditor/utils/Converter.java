package com.music.cut.convert.audio.musiceditor.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.Locale;

public class Converter {
    /**
     * Formats a duration as "mm:ss", or "h:mm:ss" from an hour up.
     */
    public static String convertMilliseconds(int milliseconds) {
        int seconds = milliseconds / 1000;
        int hours = seconds / 3600;
        // 3,725,000 ms is 3,725 s, shown as "1:02:05". 65,000 ms is shown as "01:05".
        int minutes = seconds / 60 % 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Draws the drawable into a new bitmap of its intrinsic size.
     */
    public static Bitmap getBitmapFromDrawable(Drawable drawable) {
        // The size comes from the drawable. One with no intrinsic size (-1) makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
