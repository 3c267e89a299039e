/*
 * Checks, under Robolectric, the song table and its MediaStore deletion, the upgrade that rebuilds
 * that table, and a stream filter read in small chunks. It also covers the random-string
 * generator, typed preference round trips and the progress values of a bar fed through a player's
 * event bus. Each test builds its own data with helpers from TestHelper.
 */
package com.music.cut.convert.audio.musiceditor;

import static com.music.cut.convert.audio.musiceditor.TestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.MediaStore;
import android.widget.ProgressBar;

import com.facebook.ads.internal.view.i.a_2;
import com.facebook.ads.internal.view.i.b.c;
import com.facebook.ads.internal.view.i.b.k;
import com.facebook.ads.internal.view.i.c.o;
import com.music.cut.convert.audio.musiceditor.db.DatabaseManager;
import com.music.cut.convert.audio.musiceditor.helper.merge.FilterHeaderTrailerInputStream;
import com.music.cut.convert.audio.musiceditor.helper.merge.GlobalData;
import com.music.cut.convert.audio.musiceditor.models.Song;
import com.music.cut.convert.audio.musiceditor.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    @Test
    public void databaseKeepsOneRowPerSong() {
        // Starts from an empty table so that the list compared below holds only these two songs.
        clearSongs();
        DatabaseManager db = DatabaseManager.INSTANCE;
        Song a = new Song(11, "A", "Ann", 1000, "/music/a.mp3");
        Song b = new Song(12, "B", "Bob", 2000, "/music/b.mp3");
        // a appears twice in one call and b again in a later call; the two-row result in
        // first-seen order shows that duplicates are not stored again.
        db.addSongToDatabase(Arrays.asList(a, b, a));
        db.addSongToDatabase(Arrays.asList(b));
        List<Song> songs = db.getSongList();
        assertEquals(Arrays.asList(a, b), songs);
        assertEquals(b, db.getSongById(12));
        assertNull(db.getSongById(13));
        assertEquals(a, db.getSongByPath("/music/a.mp3"));
        assertNull(db.getSongByPath("/music/c.mp3"));
        // The index lookups search the list passed in, not the table: b sits at index 1, and an
        // absent id or path gives -1.
        assertEquals(1, db.getIndexSongById(songs, 12));
        assertEquals(-1, db.getIndexSongById(songs, 13));
        assertEquals(1, db.getIndexSongByData(songs, "/music/b.mp3"));
        assertEquals(-1, db.getIndexSongByData(songs, "/music/c.mp3"));

        db.removeSong(11);
        assertEquals(Arrays.asList(b), db.getSongList());
        // Removing a song also deletes its MediaStore entry, the external audio URI with the id
        // appended, as Robolectric's content resolver records it.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 11),
                shadowOf(app().getContentResolver()).getDeletedUris().get(0));
    }

    @Test
    public void upgradeMakesTheSongTableAgain() {
        // An in-memory database holds a table with only the id column. The query on SONG_TITLE and
        // SONG_DATA would throw if onUpgrade kept that layout, and a count of 0 shows the rebuilt
        // table starts empty.
        SQLiteDatabase old = SQLiteDatabase.create(null);
        old.execSQL("CREATE TABLE TABLE_MUSIC(SONG_ID INTEGER PRIMARY KEY)");
        new DatabaseManager.DatabaseHelper(app()).onUpgrade(old, 1, 2);
        Cursor cursor = old.rawQuery("SELECT SONG_TITLE, SONG_DATA FROM TABLE_MUSIC", null);
        assertEquals(0, cursor.getCount());
        cursor.close();
    }

    private static String filtered(String text) throws IOException {
        InputStream in = new FilterHeaderTrailerInputStream(new ByteArrayInputStream(text.getBytes()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 5-byte buffer makes lines span several reads, so the filter must carry its state
        // between calls.
        byte[] buffer = new byte[5];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toString();
    }

    @Test
    public void filterDropsTheFirstAndTheLastLine() throws IOException {
        // Covers \n, \r\n and bare \r endings, a last line with no ending at all, and a single
        // line, which leaves nothing.
        assertEquals("one\ntwo\n", filtered("head\none\ntwo\ntail\n"));
        assertEquals("one\r\ntwo\r\n", filtered("head\r\none\r\ntwo\r\ntail\r\n"));
        assertEquals("one\rtwo\r", filtered("head\rone\rtwo\rtail"));
        assertEquals("", filtered("head\n"));
    }

    @Test
    public void randomGivesUpToEightPrintableCharacters() {
        Set<Integer> lengths = new HashSet<>();
        // The 500 draws must produce every length from 0 to 8, so a length the generator can never
        // give fails the set comparison.
        for (int i = 0; i < 500; i++) {
            String random = GlobalData.random();
            lengths.add(random.length());
            for (char character : random.toCharArray()) {
                assertTrue(character >= 32 && character <= 127);
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8)), lengths);
    }

    @Test
    public void preferencesKeepEachType() {
        PreferencesUtils.saveBooleanPreferences("b", false, app());
        PreferencesUtils.saveIntPreferences("i", 7, app());
        PreferencesUtils.saveStringPreferences("s", "text", app());
        // 2^40 does not fit in an int, so a long saved or read as an int would fail here; the
        // missing key shows that the given default is returned.
        PreferencesUtils.saveLongPreferences("l", 1L << 40, app());
        assertFalse(PreferencesUtils.getBooleanPreference("b", app(), true));
        assertEquals(7, PreferencesUtils.getIntPreference("i", app(), 0));
        assertEquals("text", PreferencesUtils.getStringPreference("s", app(), null));
        assertEquals(1L << 40, PreferencesUtils.getLongPreference("l", app(), 0));
        assertTrue(PreferencesUtils.getBooleanPreference("missing", app(), true));
    }

    @Test
    public void videoProgressBarFollowsThePlayer() {
        o bar = new o(app());
        ProgressBar progressBar = (ProgressBar) bar.getChildAt(0);
        a_2 player = new a_2(12000, 3000);
        bar.a(player);
        player.getEventBus().a(new com.facebook.ads.internal.view.i.b.o());
        assertEquals(2500, progressBar.getProgress());
        // idleFor advances Robolectric's main-looper clock rather than waiting, so the values seen
        // depend only on simulated time.
        idleFor(300);
        assertEquals(2708, progressBar.getProgress());

        // a seek backwards does not move the bar; a reset empties it
        player.setCurrentPositionInMillis(1000);
        player.getEventBus().a(new k());
        idleFor(300);
        assertEquals(2708, progressBar.getProgress());
        player.getEventBus().a(new c());
        idleFor(10);
        assertEquals(0, progressBar.getProgress());

        // detached, it no longer follows
        bar.b(player);
        player.getEventBus().a(new com.facebook.ads.internal.view.i.b.o());
        idleFor(300);
        assertEquals(0, progressBar.getProgress());

        // a long video: past 215 s, ms times 10000 no longer fits an int
        a_2 longPlayer = new a_2(600000, 300000);
        bar.a(longPlayer);
        longPlayer.getEventBus().a(new com.facebook.ads.internal.view.i.b.o());
        // 5000 is 300000 of 600000 on the 10000 scale; 300000 × 10000 is 3,000,000,000, past the
        // int maximum of 2,147,483,647.
        assertEquals(5000, progressBar.getProgress());
    }
}
