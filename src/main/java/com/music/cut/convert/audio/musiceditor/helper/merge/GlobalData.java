/*
 * Keeps a shared, changeable permission flag and a helper that builds random strings.
 */
package com.music.cut.convert.audio.musiceditor.helper.merge;

import java.util.Random;

public class GlobalData {
    public static Boolean FLAG_PERMISSION = true;

    private static final String TAG = "GlobalData";

    public static String random() {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        // Length is 0 to 8, so it may be empty; each char code runs 32 to 127.
        for (int i = random.nextInt(9); i > 0; i--) {
            sb.append((char) (random.nextInt(96) + 32));
        }
        return sb.toString();
    }

}
