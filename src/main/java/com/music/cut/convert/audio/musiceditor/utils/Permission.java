package com.music.cut.convert.audio.musiceditor.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class Permission {
    /**
     * Returns how many of the permissions are not granted, so 0 means all of them are.
     */
    public static int checkPermission(String[] permissions, Context context) {
        // Each entry is counted on its own, so a denied permission listed twice counts twice.
        int missing = 0;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing++;
            }
        }
        return missing;
    }
}
