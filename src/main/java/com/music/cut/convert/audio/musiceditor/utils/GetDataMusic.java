/*
 * Queries MediaStore's external audio table for rows flagged as music, turns each row into a Song,
 * passes the whole list to the database and returns it.
 */
package com.music.cut.convert.audio.musiceditor.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.music.cut.convert.audio.musiceditor.db.DatabaseManager;
import com.music.cut.convert.audio.musiceditor.models.Song;

import java.util.ArrayList;
import java.util.List;

public class GetDataMusic {
    /**
     * Reads the device's music from MediaStore and stores it in DatabaseManager, which skips songs
     * it already holds. Returns the songs read.
     */
    public static List<Song> getSongList(Context context) {
        List<Song> songList = new ArrayList<>();
        // A null projection returns every column. The selection keeps only rows whose IS_MUSIC
        // value is not 0.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"}, null);
        // A null cursor gives an empty list, and nothing is passed to the database.
        if (cursor == null) {
            return songList;
        }
        while (cursor.moveToNext()) {
            // Columns are found by name. The Song's id is the MediaStore _ID and its data is the
            // DATA file path.
            songList.add(new Song(
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)),
                    cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA))));
        }
        cursor.close();
        // The list is passed whole, including songs the database may already hold.
        DatabaseManager.INSTANCE.addSongToDatabase(songList);
        return songList;
    }
}
