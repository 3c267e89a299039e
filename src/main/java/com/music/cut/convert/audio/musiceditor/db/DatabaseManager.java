/*
 * Keeps a local SQLite table of songs behind a single enum instance and mirrors song deletes into
 * the Android media store. init must run first: it records the Context, builds the database folder
 * path and creates the helper that every instance method goes through. Reads load the whole table
 * into Song objects, and the lookups by id, path or index scan a list in memory. Inserts run in
 * one transaction and skip songs that checkSongExists already finds in the table.
 */
package com.music.cut.convert.audio.musiceditor.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.music.cut.convert.audio.musiceditor.models.Song;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public enum DatabaseManager {
  INSTANCE;

  private static Context mContext;
  private static final String DB_NAME = "musiceditor.db";
  public static final int DB_VERSION = 1;
  /**
   * Set by init before the helper is built, because DatabaseHelper joins it with DB_NAME to form
   * an absolute database path.
   */
  public static String DB_PATH = "";
  private static final String TABLE_MUSIC = "TABLE_MUSIC";
  private static final String SONG_ID = "SONG_ID";
  private static final String SONG_TITLE = "SONG_TITLE";
  private static final String SONG_ARTIST = "SONG_ARTIST";
  private static final String SONG_TIME = "SONG_TIME";
  private static final String SONG_DATA = "SONG_DATA";
  /**
   * Null until init, and every instance method goes through it, so init must be called before any
   * of them.
   */
  private DatabaseHelper databaseHelper;

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  public void addSongToDatabase(List<Song> songList) {
    SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
    // All inserts share one transaction, which is committed because setTransactionSuccessful is
    // reached before endTransaction.
    sqLiteDatabase.beginTransaction();

    for (Song song : songList) {
      // checkSongExists re-reads the whole table on the same connection for each song, so rows
      // inserted earlier in this loop already count as existing.
      if (!checkSongExists(song)) {
        ContentValues values = new ContentValues();
        values.put(SONG_ID, song.getId());
        values.put(SONG_TITLE, song.getTitle());
        values.put(SONG_ARTIST, song.getArtist());
        values.put(SONG_TIME, song.getDuration());
        values.put(SONG_DATA, song.getData());
        // insert returns -1 instead of throwing when a row is rejected, such as a second row with
        // the same SONG_ID primary key, so that song is left out.
        sqLiteDatabase.insert(TABLE_MUSIC, null, values);
      }
    }
    sqLiteDatabase.setTransactionSuccessful();
    sqLiteDatabase.endTransaction();
  }


  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  public List<Song> getSongList() {
    List<Song> songList = new ArrayList<>();
    SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
    // The three-argument rawQuery takes a CancellationSignal, an overload added in API 16, which
    // the RequiresApi annotation covers; passing null means the query cannot be cancelled.
    Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_MUSIC, null, null);
    // moveToFirst is called without checking its result, so this count check keeps the do-while
    // from reading a row of an empty table; an empty list is returned then.
    if (cursor.getCount() > 0) {
      cursor.moveToFirst();
      do {
        long songId = cursor.getLong(cursor.getColumnIndex(SONG_ID));
        String songTitle = cursor.getString(cursor.getColumnIndex(SONG_TITLE));
        String songArtist = cursor.getString(cursor.getColumnIndex(SONG_ARTIST));
        int songTime = cursor.getInt(cursor.getColumnIndex(SONG_TIME));
        String songData = cursor.getString(cursor.getColumnIndex(SONG_DATA));
        Song song = new Song(songId, songTitle, songArtist, songTime, songData);

        songList.add(song);
      } while (cursor.moveToNext());
    }
    cursor.close();

    return songList;
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  public Song getSongById(long songID) {
    List<Song> listSongs = getSongList();
    Song songResult = null;
    Log.e("listSizeeee", "" + listSongs.size());
    for (Song song : listSongs) {
      if (songID == (song.getId())) {
        songResult = song;
        Log.e("CurrentSong", "" + songID);
        break;
      }
    }
    return songResult;
  }

  public int getIndexSongById(List<Song> listSongs, long songID) {
    boolean isCheck = false;
    // index starts at -1 and is raised before each test, so it equals the position being checked;
    // for ids [5, 9, 7] and songID 9 it becomes 0, then 1, and 1 is returned.
    int index = -1;
    for (Song song : listSongs) {
      index++;
      if (songID == (song.getId())) {
        isCheck = true;
        break;
      }
    }
    // On a miss index has reached size minus one, so the flag is what turns a miss into -1 instead
    // of the last position.
    if (isCheck) {
      return index;
    } else {
      return -1;
    }
  }


  public int getIndexSongByData(List<Song> listSongs, String data) {
    boolean isCheck = false;
    int index = -1;
    for (Song song : listSongs) {
      index++;
      // data must not be null, since equals is called on it; a song whose getData is null simply
      // fails to match.
      if(data.equals(song.getData())){
        isCheck = true;
        break;
      }
    }
    if(isCheck){
      return index;
    }else{
      return -1;
    }
  }

  public Song getSongByPath(String path) {
    List<Song> listSongs = getSongList();
    Song songResult = null;
    Log.e("listSizeeee", "" + listSongs.size());
    for (Song song : listSongs) {
      if (path.equals(song.getData())) {
        songResult = song;
        Log.e("CurrentSong", "" + path);
        break;
      }
    }
    return songResult;
  }


  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  public void removeSong(long songID) {
    getSongById(songID);

    SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
    Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_MUSIC, null);
    if (cursor.getCount() > 0) {
      // Deletes the row with this id from the local table; the count check only skips the delete
      // when the table is empty.
      sqLiteDatabase.delete(TABLE_MUSIC, "SONG_ID='" + songID + "'", null);
    }
    cursor.close();

    // The same id is used as the media store audio row id, so the song's external media store
    // entry is removed as well; mContext must have been set by init.
    Uri songURI = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songID);

    mContext.getContentResolver().delete(songURI, null, null);
  }


  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  private boolean checkSongExists(Song otherSong) {
    List<Song> listSongs = getSongList();
    for (Song song : listSongs) {
      if (otherSong.equals(song)) {
        return true;
      }
    }
    return false;
  }


  public static void init(Context context) {
    mContext = context;
    // Only the first call builds the helper; later calls just replace mContext.
    if (INSTANCE.databaseHelper == null) {
      DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
      File folder = new File(DB_PATH);
      if (!folder.exists()) {
        folder.mkdirs();
      }
      Log.e("DB", "Init Database");

      INSTANCE.databaseHelper = new DatabaseHelper(context);
      try {
        // getReadableDatabase creates the file and runs onCreate the first time; openDataBase then
        // closes that connection and opens a separate read-write handle kept in the helper's
        // field.
        INSTANCE.databaseHelper.createDataBase();
        INSTANCE.databaseHelper.openDataBase();
      } catch (IOException ioe) {
        ioe.printStackTrace();
      } catch (SQLException sqle) {
        sqle.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }


    }
  }

  public static class DatabaseHelper extends SQLiteOpenHelper {

    private SQLiteDatabase sqLiteDatabase;

    public DatabaseHelper(Context context) {
      super(context, DB_PATH + DB_NAME, null, DB_VERSION);
    }

    public void createDataBase() throws Exception {
      this.getReadableDatabase();
    }

    public void openDataBase() throws SQLException {
      close();
      sqLiteDatabase = SQLiteDatabase.openDatabase(
          DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
      try {
        // Dropping first means onCreate, which onUpgrade also calls, always leaves an empty table
        // with this schema.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_MUSIC);
        sqLiteDatabase.execSQL(
            "CREATE TABLE IF NOT EXISTS " + TABLE_MUSIC + "(" + SONG_ID + " INTEGER PRIMARY KEY, " + SONG_TITLE
                + " TEXT, " + SONG_ARTIST + " TEXT, " + SONG_TIME + " INTEGER, " + SONG_DATA
                + " TEXT)");
      } catch (Exception exs) {
        exs.printStackTrace();
      }
    }

    @Override
    public synchronized void close() {
      if (sqLiteDatabase != null) {
        sqLiteDatabase.close();
      }
      super.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
      // Any version change discards all stored songs and rebuilds the table.
      sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_MUSIC);
      onCreate(sqLiteDatabase);
    }
  }
}
