package com.music.cut.convert.audio.musiceditor;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.music.cut.convert.audio.musiceditor.db.DatabaseManager;
import com.music.cut.convert.audio.musiceditor.models.Song;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: real audio files made with the host's ffmpeg (and given to the host's
 * media player and metadata stand-ins), the song table, clicks and waiting for the main thread.
 */
public class TestHelper {
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantStorage() {
        // Granted for every later check in the running test.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void denyWriteSettings() {
        // MODE_ERRORED for the app's own uid and package, so the app cannot write system settings.
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ERRORED);
    }

    /**
     * A media store that refuses every new row, as a device's may: insert gives null.
     */
    public static void refuseMediaInserts() {
        // Takes over the whole media store authority, so queries also give null and deletes report
        // 0 rows.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                return null;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] selectionArgs) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
                return 0;
            }
        });
    }

    /**
     * FileProvider keeps the roots of the first test's storage.
     */
    public static void resetFileProvider() {
        // sCache is static, so reading it through a fresh instance reaches the shared cache.
        TestHelper.<java.util.Map<?, ?>>field(new FileProvider(), "sCache").clear();
    }

    /**
     * Empties the song table, which outlives the tests in its host file.
     */
    public static void clearSongs() {
        // removeSong also deletes from the media store, as LibraryTest checks.
        for (Song song : DatabaseManager.INSTANCE.getSongList()) {
            DatabaseManager.INSTANCE.removeSong(song.getId());
        }
    }

    /**
     * A sine of the given length at path (below external storage), known to the media player and
     * to MediaMetadataRetriever.
     */
    public static File audio(String path, int milliseconds) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // ffmpeg does not create missing folders.
        file.getParentFile().mkdirs();
        run("ffmpeg", "-nostdin", "-y", "-v", "error", "-f", "lavfi", "-i",
                "sine=frequency=440:duration=" + milliseconds / 1000.0, file.getPath());
        known(file, milliseconds);
        return file;
    }

    public static void known(File file, int milliseconds) {
        // Robolectric does not decode files, so the player and retriever learn the length here.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(milliseconds, 0));
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(milliseconds));
    }

    /**
     * A song of the device's music: a sine file of that length, stored in the song table.
     */
    public static Song song(long id, String title, String artist, int milliseconds) {
        // The path follows the title, so two songs with one title share a file.
        Song song = new Song(id, title, artist, milliseconds, audio("Music/" + title + ".mp3", milliseconds).getPath());
        DatabaseManager.INSTANCE.addSongToDatabase(java.util.Collections.singletonList(song));
        return song;
    }

    /**
     * A field of the file's format as ffprobe reads it, such as "duration" (s) or "format_name".
     */
    public static String probe(File file, String field) {
        // nw=1:nk=1 prints the bare value, without the section wrapper or key.
        return run("ffprobe", "-v", "error", "-show_entries", "format=" + field, "-of", "default=nw=1:nk=1", file.getPath());
    }

    public static double duration(File file) {
        return Double.parseDouble(probe(file, "duration"));
    }

    public static String run(String... command) {
        try {
            // Errors go into the output so the failure message shows them.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder output = new StringBuilder();
            String line;
            // Read to the end before waitFor so a full pipe cannot stall the process; lines are
            // joined without breaks.
            while ((line = reader.readLine()) != null) {
                output.append(line);
            }
            if (process.waitFor() != 0) {
                // A non-zero exit fails the test with the command and its output.
                fail(String.join(" ", command) + ": " + output);
            }
            return output.toString().trim();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A private field, for state that the screens only draw.
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object object, String name) {
        try {
            // getDeclaredField sees only the object's own class, not its superclasses.
            java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * What the folder chooser that is shown lists.
     */
    public static List<String> chooserEntries() {
        ListAdapter adapter = ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getAdapter();
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            entries.add((String) adapter.getItem(i));
        }
        return entries;
    }

    /**
     * Taps an entry of the folder chooser that is shown.
     */
    public static void choose(String entry) {
        int position = chooserEntries().indexOf(entry);
        // A missing entry fails with its name instead of clicking position -1.
        assertTrue(entry + " is not listed", position >= 0);
        ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, position, position);
        idle();
    }

    /**
     * Clicks as a user would: ButterKnife's listeners take the next click only once the main
     * thread has run again.
     */
    public static void click(View view) {
        view.performClick();
        // Lets the debouncing listener take the next click.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long milliseconds) {
        // Advances the main looper's clock, running what falls due.
        shadowOf(Looper.getMainLooper()).idleFor(milliseconds, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs the main thread until the condition holds, for work (ffmpeg, AsyncTask, filters) that
     * other threads do.
     */
    public static void waitFor(BooleanSupplier condition) {
        // 30 s of wall time, since the work runs on real threads.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // Runs posted results before each check.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }
}
