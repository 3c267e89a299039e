/*
 * Robolectric tests for the song list screen. Before each test, setUp writes three songs into the
 * shared DatabaseManager singleton. Each test launches the screen through start, and intent extras
 * pick the mode: ACTION_NAME for the cut or convert flow, BOOLEAN_IS_ON_RESULT to hand a pick back
 * as a result, and BOOLEAN_IS_MULTI_CHECK to check several songs. The row, longTouch, checkIcon
 * and search helpers read rows and drive touches and the search bar. The tests then assert on
 * views, started intents and result intents.
 */
package com.music.cut.convert.audio.musiceditor.views;

import static com.music.cut.convert.audio.musiceditor.TestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.music.cut.convert.audio.musiceditor.R;
import com.music.cut.convert.audio.musiceditor.db.DatabaseManager;
import com.music.cut.convert.audio.musiceditor.models.Song;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListAudioActivityTest {
    /**
     * Durations are in milliseconds: 205000 is 3 min 25 s and shows as 03:25, and 3723000 is 1 h 2
     * min 3 s and shows as 1:02:03. The ids 1 to 3 are what the started and result intents carry.
     */
    private final List<Song> songs = Arrays.asList(new Song(1, "Morning", "Ann", 205000, "/music/morning.mp3"),
            new Song(2, "Noon", "Bob", 61000, "/music/noon.mp3"), new Song(3, "Night", "Bobby", 3723000, "/music/night.mp3"));

    @Before
    public void setUp() {
        // The database is a singleton that outlives each test, so it is emptied first. Otherwise
        // the songs would pile up from test to test and the row counts would be off.
        clearSongs();
        DatabaseManager.INSTANCE.addSongToDatabase(songs);
    }

    private ListAudioActivity start(Intent intent) {
        intent.setClass(app(), ListAudioActivity.class);
        // setup() takes the activity through create, start and resume to visible, so the
        // RecyclerView has laid out its rows before a test reads them.
        return Robolectric.buildActivity(ListAudioActivity.class, intent).setup().get();
    }

    private static String row(ListAudioActivity activity, int position) {
        // getChildAt indexes the row views that are laid out, so position is the row's place in
        // the current, possibly filtered, list.
        View row = activity.recyclerView.getChildAt(position);
        return ((TextView) row.findViewById(R.id.tv_song_name)).getText() + "|"
                + ((TextView) row.findViewById(R.id.tv_song_artist)).getText() + "|"
                + ((TextView) row.findViewById(R.id.tv_duration)).getText();
    }

    /**
     * A long touch as a finger makes it: down, held past the tap and long-press timeouts, up.
     */
    private static void longTouch(View row) {
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The hold lasts the tap timeout plus the long-press timeout plus 1 ms, so the view's
        // pending long click fires before the up arrives; a shorter hold would count as a tap.
        idleFor(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 1);
        // The up reuses the gesture's down time and the (1, 1) point, so the view sees one press
        // and release that did not move.
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    @Test
    public void listSearchAndTapOpenTheSong() {
        ListAudioActivity activity = start(new Intent().putExtra("ACTION_NAME", "ACTION_CUT_AUDIO"));
        assertEquals(3, activity.recyclerView.getChildCount());
        assertEquals("Morning|Ann|03:25", row(activity, 0));
        assertEquals("Night|Bobby|1:02:03", row(activity, 2));

        click(activity.imgSearch);
        assertEquals(View.VISIBLE, activity.layoutSearch.getVisibility());
        activity.edtSearch.setText("bob");
        // The test waits for the count rather than asserting it at once, as the list may update
        // after setText returns. "bob" keeps Noon by Bob and Night by Bobby, and "nig" then keeps
        // only Night.
        waitFor(() -> activity.recyclerView.getAdapter().getItemCount() == 2);
        activity.edtSearch.setText("nig");
        waitFor(() -> activity.recyclerView.getAdapter().getItemCount() == 1);
        // Lets the RecyclerView lay out the filtered list, so child 0 is the Night row and the cut
        // intent carries its id, 3.
        idle();
        activity.recyclerView.getChildAt(0).performClick();
        Intent cut = shadowOf(activity).getNextStartedActivity();
        assertEquals(CutAudioActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(3, cut.getLongExtra("STRING_SONG_ID", 0));
        assertTrue(activity.isFinishing());

        // A second launch, in convert mode: child 1 is Noon, id 2, and the tap opens the convert
        // screen instead of the cut one.
        ListAudioActivity convertList = start(new Intent().putExtra("ACTION_NAME", "ACTION_CONVERT_AUDIO"));
        convertList.recyclerView.getChildAt(1).performClick();
        Intent convert = shadowOf(convertList).getNextStartedActivity();
        assertEquals(ConvertAudioActivity.class.getName(), convert.getComponent().getClassName());
        assertEquals(2, convert.getLongExtra("STRING_SONG_ID", 0));
    }

    @Test
    public void emptyDatabaseShowsTheEmptyText() {
        clearSongs();
        ListAudioActivity activity = start(new Intent().putExtra("ACTION_NAME", "ACTION_CUT_AUDIO"));
        assertEquals(View.VISIBLE, activity.tvEmpty.getVisibility());
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
    }

    @Test
    public void resultModeReturnsThePickedSong() {
        // Result mode with no ACTION_NAME: a tap hands the song back instead of opening another
        // screen.
        ListAudioActivity activity = start(new Intent().putExtra("BOOLEAN_IS_ON_RESULT", true));
        activity.recyclerView.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(2, result.getLongExtra("STRING_SONG_ID", 0));
        // The whole list comes back as JSON. The TypeToken gives Gson the generic List<Song> type,
        // which a plain class literal cannot express.
        List<Song> list = new Gson().fromJson(result.getStringExtra("STRING_SONG_LIST_DATA"), new TypeToken<List<Song>>() {
        }.getType());
        assertEquals(songs, list);
    }

    @Test
    public void multiCheckReturnsTheCheckedSongsAndBackStepsOut() {
        ListAudioActivity activity = start(new Intent().putExtra("BOOLEAN_IS_ON_RESULT", true).putExtra("BOOLEAN_IS_MULTI_CHECK", true));
        // A long touch on Night (id 3) enters multi-check mode and checks it. A plain click on
        // Morning (id 1) then adds it, so the checked order is 3, then 1.
        longTouch(activity.recyclerView.getChildAt(2));
        assertEquals(View.VISIBLE, activity.imgDone.getVisibility());
        activity.recyclerView.getChildAt(0).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.imgDone.getVisibility());
        assertEquals(View.GONE, activity.imgFolder.getVisibility());

        // back leaves multi-check, then the search bar, then the screen
        activity.onBackPressed();
        assertEquals(View.GONE, activity.imgDone.getVisibility());
        assertEquals(View.VISIBLE, activity.imgSearch.getVisibility());
        click(activity.imgSearch);
        activity.onBackPressed();
        idleFor(500);
        assertEquals(View.GONE, activity.layoutSearch.getVisibility());
        assertEquals(View.VISIBLE, activity.tvTitle.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // the songs checked before are still sent by Done
        click(activity.imgDone);
        // 2000 is the code this screen sets for a multi-check pick, apart from the RESULT_OK of a
        // single pick. The ids keep the order in which they were checked: Night before Morning.
        assertEquals(2000, shadowOf(activity).getResultCode());
        assertArrayEquals(new long[]{3, 1}, shadowOf(activity).getResultIntent().getLongArrayExtra("STRING_SONG_ID"));
    }

    private static int checkIcon(ListAudioActivity activity, int position) {
        // Robolectric's shadow records which drawable resource built the check icon, and that
        // tells ic_checkbox from ic_uncheckbox.
        return shadowOf(((ImageView) activity.recyclerView.getChildAt(position).findViewById(R.id.img_check)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Opens the search bar, searches and closes the bar again, which keeps the search.
     */
    private static void search(ListAudioActivity activity, String text, int found) {
        click(activity.imgSearch);
        activity.edtSearch.setText(text);
        waitFor(() -> activity.recyclerView.getAdapter().getItemCount() == found);
        // The second click closes the bar, and the 500 ms of idle time lets it finish closing
        // before rows are read.
        click(activity.imgSearch);
        idleFor(500);
    }

    @Test
    public void checksStayWithTheirSongsWhenTheSearchChanges() {
        ListAudioActivity activity = start(new Intent().putExtra("BOOLEAN_IS_ON_RESULT", true).putExtra("BOOLEAN_IS_MULTI_CHECK", true));
        // Night, checked in the list as searched for "bob" (Noon, Night)
        search(activity, "bob", 2);
        // In the list searched for "bob", Noon is child 0 and Night is child 1, so this checks
        // Night (id 3).
        longTouch(activity.recyclerView.getChildAt(1));
        // Back leaves multi-check mode, so the next long touch starts it again.
        activity.onBackPressed();

        // the search cleared, then Morning checked
        search(activity, "", 3);
        longTouch(activity.recyclerView.getChildAt(0));
        // Once the search is cleared, Night sits at row 2 and is still checked, while Noon, now at
        // row 1 where Night was, is unchecked. The check follows the song, not the row position.
        assertEquals(R.drawable.ic_checkbox, checkIcon(activity, 0));
        assertEquals(R.drawable.ic_uncheckbox, checkIcon(activity, 1));
        assertEquals(R.drawable.ic_checkbox, checkIcon(activity, 2));
        click(activity.imgDone);
        assertArrayEquals(new long[]{3, 1}, shadowOf(activity).getResultIntent().getLongArrayExtra("STRING_SONG_ID"));
    }

    @Test
    public void folderButtonOpensAnAudioFileFromStorage() throws Exception {
        // notes.txt sits beside the audio file so the listing can show that files the filter does
        // not keep are left out.
        File tune = audio("Download/tune.mp3", 2000);
        new File(tune.getParent(), "notes.txt").createNewFile();
        ListAudioActivity activity = start(new Intent().putExtra("ACTION_NAME", "ACTION_CONVERT_AUDIO"));
        click(activity.imgFolder);
        choose("Download/");
        // Download is below the storage root, so its parent comes first as "..", and notes.txt is
        // missing.
        assertEquals(Arrays.asList("..", "tune.mp3"), chooserEntries());
        choose("tune.mp3");
        Intent convert = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConvertAudioActivity.class.getName(), convert.getComponent().getClassName());
        // A file picked from storage is passed by its path under STRING_FILE_NAME, not by a song
        // id.
        assertEquals(tune.getPath(), convert.getStringExtra("STRING_FILE_NAME"));
    }
}
