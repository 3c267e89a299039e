/*
 * Stores and reads typed values in one private SharedPreferences file named "MUSIC_EDITOR",
 * through static methods that each take the caller's Context. Every method opens the file again
 * from that Context and puts it in the shared static field, so the statics only ever hold whatever
 * the most recent call opened. Setters write with commit, and getters fall back to the caller's
 * default.
 */
package com.music.cut.convert.audio.musiceditor.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {
    /**
     * Overwritten at the start of every method and only read within that same method, so no call
     * depends on an earlier one having set it.
     */
    static SharedPreferences pre;
    static SharedPreferences.Editor edit;

    public static void saveBooleanPreferences(String key, boolean value,Context context) {
        pre = context.getSharedPreferences("MUSIC_EDITOR", Context.MODE_PRIVATE);
        edit = pre.edit();
        edit.putBoolean(key, value);
        // commit writes to storage before returning, unlike apply, so a read made right after this
        // call sees the new value.
        edit.commit();
    }

    public static void saveIntPreferences(String key, int value,Context context) {
        pre = context.getSharedPreferences("MUSIC_EDITOR", Context.MODE_PRIVATE);
        edit = pre.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static void saveStringPreferences(String key, String value,Context context) {
        pre = context.getSharedPreferences("MUSIC_EDITOR", Context.MODE_PRIVATE);
        edit = pre.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static void saveLongPreferences(String key, long value,Context context) {
        pre = context.getSharedPreferences("MUSIC_EDITOR", Context.MODE_PRIVATE);
        edit = pre.edit();
        edit.putLong(key, value);
        edit.commit();
    }


    public static boolean getBooleanPreference(String key,Context context,boolean defaultValue) {
        pre = context.getSharedPreferences("MUSIC_EDITOR", Context.MODE_PRIVATE);
        // defaultValue comes back only when the key is absent; a key stored under another type
        // makes SharedPreferences throw ClassCastException.
        return pre.getBoolean(key, defaultValue);
    }

    public static int getIntPreference(String key,Context context,int defaultValue) {
        pre = context.getSharedPreferences("MUSIC_EDITOR", Context.MODE_PRIVATE);
        return pre.getInt(key, defaultValue);
    }

    public static String getStringPreference(String key,Context context,String defaultValue) {
        pre = context.getSharedPreferences("MUSIC_EDITOR", Context.MODE_PRIVATE);
        return pre.getString(key, defaultValue);
    }

    public static long getLongPreference(String key,Context context,long defaultValue) {
        pre = context.getSharedPreferences("MUSIC_EDITOR", Context.MODE_PRIVATE);
        return pre.getLong(key, defaultValue);
    }
}
