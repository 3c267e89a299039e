/*
 * Robolectric tests for the home screen: the MediaStore scan it runs at start once storage is
 * granted, its storage permission prompt, and the buttons that open the other screens. deviceMusic
 * feeds the scan a three-row cursor through the shadow ContentResolver. setUp empties the shared
 * DatabaseManager, so each test sees only what its own scans store.
 */
package com.music.cut.convert.audio.musiceditor.views;

import static com.music.cut.convert.audio.musiceditor.TestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.music.cut.convert.audio.musiceditor.R;
import com.music.cut.convert.audio.musiceditor.db.DatabaseManager;
import com.music.cut.convert.audio.musiceditor.models.Song;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        clearSongs();
    }

    /**
     * The device's music, as MediaStore answers the scan.
     */
    private void deviceMusic() {
        // A new cursor is made for each start, so every scan reads it from its first row.
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA));
        cursor.setResults(new Object[][]{
                {1L, "One", "Ann", 61000, "/music/one.mp3"},
                {2L, "Two", "Bob", 62000, "/music/two.mp3"},
                {3L, "Three", "Cid", 63000, "/music/three.mp3"}});
        // Any query of the external audio URI now returns this cursor.
        shadowOf(app().getContentResolver()).setCursor(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor);
    }

    @Test
    public void startStoresTheDeviceMusicOnce() {
        grantStorage();
        // The two starts share one database. If the second scan added its rows again, the list
        // would hold six songs instead of three.
        for (int start = 1; start <= 2; start++) {
            deviceMusic();
            Robolectric.buildActivity(MainActivity.class).setup();
            // start is copied into a final local so the lambda can capture it. Waiting until the
            // number of DATA_SIZE logs equals start means this start's scan has ended, not just
            // the one before it.
            final int scans = start;
            // the scan logs the song count when it ends
            waitFor(() -> ShadowLog.getLogsForTag("MainActivity").stream().filter(log -> log.msg.startsWith("DATA_SIZE")).count() == scans);
        }
        List<Song> songs = DatabaseManager.INSTANCE.getSongList();
        assertEquals(3, songs.size());
        // Index 1 holds the cursor's second row with all its values.
        assertEquals(new Song(2, "Two", "Bob", 62000, "/music/two.mp3"), songs.get(1));
    }

    @Test
    public void startAsksAgainUntilStorageIsGranted() {
        deviceMusic();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without grantStorage the start asks for storage: two permissions in one request.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestedPermissions.length);
        // the framework's answer to a denial, as dispatched to the activity
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // Replays the permission answer through the activity's result dispatch, under the key used
        // for permission requests. With a rationale to show, the activity asks again, so a new
        // request object is recorded.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, null);
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(request, again);
        idle();
        // Nothing was scanned, as storage was never granted.
        assertTrue(DatabaseManager.INSTANCE.getSongList().isEmpty());

        // denied with never ask again: the prompt does not come back
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", again.requestCode, Activity.RESULT_OK, null);
        // No new request was made, so the last one recorded is still the same object.
        assertSame(again, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        grantStorage();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.img_join_music, R.id.img_cut_music, R.id.img_my_file, R.id.img_convert, R.id.img_record};
        Class<?>[] screens = {JoinAudioActivity.class, ListAudioActivity.class, FolderActivity.class, ListAudioActivity.class, RecoderActivity.class};
        String[] actions = {null, "ACTION_CUT_AUDIO", null, "ACTION_CONVERT_AUDIO", null};
        // The three arrays match by index. getNextStartedActivity takes each started intent off
        // the queue, so every click is checked on its own.
        for (int i = 0; i < buttons.length; i++) {
            click(activity.findViewById(buttons[i]));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(actions[i], intent.getStringExtra("ACTION_NAME"));
        }
        click(activity.findViewById(R.id.img_volume_booster));
        // The volume booster starts no screen and only shows a toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.volume_booster_coming), ShadowToast.getTextOfLatestToast());
    }
}
