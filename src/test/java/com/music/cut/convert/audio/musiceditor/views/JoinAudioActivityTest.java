/*
 * Drives the joining screen under Robolectric: it keeps an ordered list of songs, plays them in a
 * loop and writes them out as one file. start builds the activity and, when ids are given,
 * delivers them through onActivityResult with request code 9991 and result code 2000. answer
 * builds the screen that the join screen started for a result. handBack returns that screen's
 * result code and intent, so the list and cut screens run end to end. rows reads titles straight
 * from the private mSongList field.
 */
package com.music.cut.convert.audio.musiceditor.views;

import static com.music.cut.convert.audio.musiceditor.TestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;

import com.music.cut.convert.audio.musiceditor.R;
import com.music.cut.convert.audio.musiceditor.TestHelper;
import com.music.cut.convert.audio.musiceditor.helper.RecyclerItemTouchHelper;
import com.music.cut.convert.audio.musiceditor.models.Song;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JoinAudioActivityTest {
    @Before
    public void setUp() {
        // Seeds One, Two and Three at 2000, 3000 and 1000 ms; the playback and join timings below
        // rest on these lengths.
        clearSongs();
        song(1, "One", "Ann", 2000);
        song(2, "Two", "Bob", 3000);
        song(3, "Three", "Cid", 1000);
    }

    /**
     * Holds the most recently started activity so a test can take it through pause, stop and
     * destroy.
     */
    private ActivityController<JoinAudioActivity> controller;

    private JoinAudioActivity start(long... ids) {
        controller = Robolectric.buildActivity(JoinAudioActivity.class).setup();
        JoinAudioActivity activity = controller.get();
        if (ids.length > 0) {
            // The ids go in as a long array under STRING_SONG_ID.
            shadowOf(activity).callOnActivityResult(9991, 2000, new Intent().putExtra("STRING_SONG_ID", ids));
        }
        return activity;
    }

    private static List<String> rows(JoinAudioActivity activity) {
        List<String> titles = new ArrayList<>();
        // Titles come from the model list rather than from views, so rows that are not laid out
        // still count.
        for (Song song : TestHelper.<List<Song>>field(activity, "mSongList")) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    /**
     * Runs the screen that was started for a result and hands its result back.
     */
    private static <T extends Activity> T answer(JoinAudioActivity join, Class<T> screen) {
        Intent intent = shadowOf(join).getNextStartedActivity();
        // The started intent must target the expected screen, which is then built from that intent
        // so the join screen's extras arrive intact.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void handBack(JoinAudioActivity join, Activity screen) {
        // The screen's own intent is passed as the request, so the shadow can match it to the
        // request code it recorded when the screen was started.
        shadowOf(join).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Idling lets work posted by the result handling finish before the caller asserts.
        idle();
    }

    @Test
    public void guideShowsOnTheFirstVisitOnly() {
        JoinAudioActivity first = start();
        assertEquals(View.VISIBLE, first.imgGuide.getVisibility());
        click(first.tvGotIt);
        assertEquals(View.GONE, first.imgGuide.getVisibility());
        assertEquals(View.GONE, first.tvGotIt.getVisibility());
        // The dismissal is remembered, so a second fresh activity starts with the guide hidden.
        assertEquals(View.GONE, start().imgGuide.getVisibility());
    }

    @Test
    public void songsComeFromTheSongList() {
        JoinAudioActivity join = Robolectric.buildActivity(JoinAudioActivity.class,
                new Intent(app(), JoinAudioActivity.class).putExtra("STRING_FILE_NAME", new File(Environment.getExternalStorageDirectory(), "Music/Three.mp3").getPath())).setup().get();
        // A file opened by path is listed under its file name with extension.
        assertEquals(Arrays.asList("Three.mp3"), rows(join));

        click(join.imgFolder);
        ListAudioActivity list = answer(join, ListAudioActivity.class);
        list.recyclerView.getChildAt(1).performLongClick();
        // Two is long-clicked before One, and they are appended in that picking order.
        list.recyclerView.getChildAt(0).performLongClick();
        click(list.imgDone);
        handBack(join, list);
        assertEquals(Arrays.asList("Three.mp3", "Two", "One"), rows(join));

        click(join.imgFolder);
        list = answer(join, ListAudioActivity.class);
        // A plain click on the third row returns just Three, appended after the existing rows.
        list.recyclerView.getChildAt(2).performClick();
        handBack(join, list);
        assertEquals(Arrays.asList("Three.mp3", "Two", "One", "Three"), rows(join));
        assertEquals(4, join.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void rowsMoveAndSwipe() {
        JoinAudioActivity join = start(1, 2, 3);
        RecyclerView recyclerView = join.recyclerView;
        idle();
        RecyclerItemTouchHelper gestures = field(recyclerView.getItemDecorationAt(0), "mCallback");
        // Moving row 0 onto row 2 sends One to the end: One, Two, Three becomes Two, Three, One.
        gestures.onMove(recyclerView, recyclerView.findViewHolderForAdapterPosition(0), recyclerView.findViewHolderForAdapterPosition(2));
        assertEquals(Arrays.asList("Two", "Three", "One"), rows(join));
        // A left swipe removes the row.
        gestures.onSwiped(recyclerView.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        assertEquals(Arrays.asList("Three", "One"), rows(join));

        // a swipe right cuts that song, and the cut file takes its row
        idle();
        gestures.onSwiped(recyclerView.findViewHolderForAdapterPosition(1), ItemTouchHelper.RIGHT);
        CutAudioActivity cut = answer(join, CutAudioActivity.class);
        // The swiped row at index 1 is One, so the cut screen opens on it.
        assertEquals("One", cut.tvTitle.getText().toString());
        cut.edtFileName.setText("edit");
        click(cut.imgCutAudio);
        waitFor(cut::isFinishing);
        // The new file is given a 2000 ms length before the result is handed back, and the
        // replaced row must carry that duration.
        known(new File(cut.edtOutput.getText() + "/edit.mp3"), 2000);
        handBack(join, cut);
        // The cut file takes One's place at index 1 and is listed by its file name.
        assertEquals(Arrays.asList("Three", "edit.mp3"), rows(join));
        Song edited = TestHelper.<List<Song>>field(join, "mSongList").get(1);
        assertEquals(cut.edtOutput.getText() + "/edit.mp3", edited.getData());
        assertEquals(2000, edited.getDuration());
    }

    private static DataSource playing(String title) {
        // Builds the data source expected for a song's file under Music, for comparison with the
        // current player's source.
        return DataSource.toDataSource(new File(Environment.getExternalStorageDirectory(), "Music/" + title + ".mp3").getPath());
    }

    @Test
    public void playLoopsThroughTheRowsAndPauseStops() {
        JoinAudioActivity empty = start();
        click(empty.imgPausePlay);
        assertEquals(empty.getString(R.string.can1), ShadowToast.getTextOfLatestToast());
        click(empty.imgJoin);
        // With no rows, play and join are each refused with their own toast.
        assertEquals(empty.getString(R.string.can2), ShadowToast.getTextOfLatestToast());

        JoinAudioActivity join = start(1, 2);
        click(join.imgPausePlay);
        assertTrue(field(join, "isPlaying"));
        // The first player is kept so its state can be checked after its song ends.
        MediaPlayer first = field(join, "mMediaplayer");
        // One lasts 2000 ms, so after 2100 ms the player holds Two.
        idleFor(2100);
        assertEquals(playing("Two"), shadowOf((MediaPlayer) field(join, "mMediaplayer")).getDataSource());
        // each finished song's player is let go
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // Two lasts 3000 ms, so after 3100 ms more, playback has looped back to One.
        idleFor(3100);
        MediaPlayer player = field(join, "mMediaplayer");
        assertEquals(playing("One"), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        click(join.imgPausePlay);
        assertFalse(player.isPlaying());
        // After the pause, the button shows the play icon again.
        assertEquals(R.drawable.ic_play_join, shadowOf(join.imgPausePlay.getDrawable()).getCreatedFromResId());

        // leaving by the system's back while playing ends the playback
        click(join.imgPausePlay);
        player = field(join, "mMediaplayer");
        join.onBackPressed();
        // The player taken just before back must reach END by the time the activity is destroyed.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void joinWritesOneFileOfAllRows() {
        JoinAudioActivity join = start(1, 2);
        click(join.imgJoin);
        Dialog input = ShadowDialog.getLatestDialog();
        click(input.findViewById(R.id.tv_save));
        // An empty name only toasts, and the dialog stays open for the next try.
        assertEquals(join.getString(R.string.directory_or_filename_cannot_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.edt_file_name)).setText("both");
        click(input.findViewById(R.id.tv_save));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress.findViewById(R.id.circle_loading_view));
        waitFor(() -> !progress.isShowing());
        // The loading view's private percent reached 100 before the dialog closed.
        assertEquals(100, (int) field(progress.findViewById(R.id.circle_loading_view), "percent"));

        File both = new File(Environment.getExternalStorageDirectory(), "MusicEditor/JoinAudio/both.mp3");
        // One's 2000 ms plus Two's 3000 ms gives a 5 s file.
        assertEquals(5.0, duration(both), 0.1);
        // The temp folder under MusicEditor is empty once the join is done.
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "MusicEditor/temp").list().length);
        assertEquals(both.getPath(), shadowOf(join.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.img_share));

        click(join.imgJoin);
        input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_file_name)).setText("both");
        click(input.findViewById(R.id.tv_save));
        // Joining again as "both" is refused because that file now exists.
        assertEquals(join.getString(R.string.file_exists), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joinTakesAFileWithoutExtensionAndAMediaStoreThatRefusesIt() throws Exception {
        // no extension in its name, a dot in its folder's
        File plain = new File(Environment.getExternalStorageDirectory(), "Music.d/Plain");
        plain.getParentFile().mkdirs();
        Files.copy(new File(Environment.getExternalStorageDirectory(), "Music/One.mp3").toPath(), plain.toPath());
        // The copy holds One's 2000 ms audio, so joined with Two it again gives 5 s.
        known(plain, 2000);
        JoinAudioActivity join = Robolectric.buildActivity(JoinAudioActivity.class,
                new Intent(app(), JoinAudioActivity.class).putExtra("STRING_FILE_NAME", plain.getPath())).setup().get();
        // Two is added by id after the plain file.
        shadowOf(join).callOnActivityResult(9991, 2000, new Intent().putExtra("STRING_SONG_ID", new long[]{2}));
        resetFileProvider();
        refuseMediaInserts();
        click(join.imgJoin);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_file_name)).setText("plain");
        click(input.findViewById(R.id.tv_save));
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());

        assertEquals(5.0, duration(new File(Environment.getExternalStorageDirectory(), "MusicEditor/JoinAudio/plain.mp3")), 0.1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.img_share));
        Uri uri = shadowOf(join).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // With the media store refusing the row, the shared URI comes from the app's provider.
        assertEquals("com.music.cut.convert.audio.musiceditor.my.package.name.provider", uri.getAuthority());
    }

    @Test
    public void mergeMediaFilesJoinsMp4Audio() {
        File a = audio("Music/a.m4a", 2000);
        // audio writes real m4a files of 2000 and 1500 ms.
        File b = audio("Music/b.m4a", 1500);
        JoinAudioActivity join = Robolectric.buildActivity(JoinAudioActivity.class,
                new Intent(app(), JoinAudioActivity.class).putExtra("STRING_FILE_NAME", a.getPath())).setup().get();
        // This time the second file comes back by path with RESULT_OK instead of by id.
        shadowOf(join).callOnActivityResult(9991, Activity.RESULT_OK, new Intent().putExtra("STRING_FILE_NAME", b.getPath()));
        File out = new File(a.getParent(), "ab.m4a");
        // mergeMediaFiles is called directly with an m4a output path; it must report success, and
        // the output lasts 2000 + 1500 = 3500 ms.
        assertTrue(join.mergeMediaFiles(true, out.getPath()));
        assertEquals(3.5, duration(out), 0.1);
    }
}
