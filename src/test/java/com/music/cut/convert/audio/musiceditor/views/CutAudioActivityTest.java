/*
 * Exercises the cutting screen under Robolectric: playback, marker dragging, the written cut and
 * its name checks, walking the song list, and returning a result. start always passes the three
 * seeded songs as a Gson JSON list along with each test's extras. It keeps the controller so a
 * test can drive lifecycle steps later. waveform waits until the waveform view has computed its
 * peaks. drag sends down, move and up touch events at x positions mapped from milliseconds of a 10
 * s song.
 */
package com.music.cut.convert.audio.musiceditor.views;

import static com.music.cut.convert.audio.musiceditor.TestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.gson.Gson;
import com.music.cut.convert.audio.musiceditor.R;
import com.music.cut.convert.audio.musiceditor.models.Song;
import com.music.cut.convert.audio.musiceditor.widgets.WaveformView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CutAudioActivityTest {
    private List<Song> songs;
    private ActivityController<CutAudioActivity> controller;

    @Before
    public void setUp() {
        clearSongs();
        // Morning's 10000 ms matches drag's 10 s scale, and the three distinct lengths tell the
        // songs apart in the list walk.
        songs = Arrays.asList(song(1, "Morning", "Ann", 10000), song(2, "Noon", "Bob", 2000), song(3, "Night", "Cid", 3000));
    }

    private CutAudioActivity start(Intent intent) {
        // The list always goes in as JSON, so next and previous have a list even when a single
        // song or file is opened.
        intent.setClass(app(), CutAudioActivity.class).putExtra("STRING_SONG_LIST_DATA", new Gson().toJson(songs));
        controller = Robolectric.buildActivity(CutAudioActivity.class, intent).setup();
        return controller.get();
    }

    private static WaveformView waveform(Activity activity) {
        WaveformView waveform = activity.findViewById(R.id.waveform_view);
        // peaks is a private float array read by reflection; while it is empty the waveform has
        // not loaded, so callers wait for at least one peak.
        waitFor(() -> ((float[]) field(waveform, "peaks")).length > 0);
        return waveform;
    }

    /**
     * Drags on the waveform from one time to another, in ms of a 10 s song.
     */
    private static void drag(WaveformView waveform, int from, int to) {
        // Every event uses the view's vertical middle, so only x varies.
        float y = waveform.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // x is from/10000 of the width; on a 1000 px view, 2000 ms is x 200, and values below 0 or
        // above 10000 land past the edges.
        waveform.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from * waveform.getWidth() / 10000f, y, 0));
        waveform.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to * waveform.getWidth() / 10000f, y, 0));
        waveform.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to * waveform.getWidth() / 10000f, y, 0));
    }

    @Test
    public void cutWritesTheSelection() {
        CutAudioActivity activity = start(new Intent().putExtra("STRING_SONG_ID", 1L));
        assertEquals("Morning", activity.tvTitle.getText().toString());
        assertEquals("00:10", activity.tvTotalTime.getText().toString());
        // one peak for each 50 ms of the sine, which ffmpeg makes at an eighth of full scale
        float[] peaks = field(waveform(activity), "peaks");
        // 10000 ms at 50 ms per peak gives 200 peaks, and index 100 is mid-song.
        assertEquals(200, peaks.length);
        assertEquals(0.125, peaks[100], 0.02);

        click(activity.imgPlayPause);
        idleFor(1000);
        // One second of play moves the clock to 00:01.
        assertEquals("00:01", activity.tvCurrentTime.getText().toString());
        click(activity.imgPlayPause);
        // The position is sampled only after 600 ms of idling, so an update already queued before
        // the pause is not taken as movement.
        idleFor(600);
        int paused = activity.seekBar.getProgress();
        idleFor(1000);
        assertEquals(paused, activity.seekBar.getProgress());

        WaveformView waveform = waveform(activity);
        drag(waveform, 0, 2000);
        // The start is dragged from 0 to 2 s and the end from 10 s to 5 s, leaving a 3 s selection
        // that the written part must match within 0.1 s.
        drag(waveform, 10000, 5000);
        activity.edtFileName.setText("part");
        click(activity.imgCutAudio);
        File part = new File(Environment.getExternalStorageDirectory(), "MusicEditor/TrimAudio/part.mp3");
        // The cut finishes later, so success is seen by waiting for the toast that names the
        // output path.
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.cut_success, part.getPath())));
        assertEquals(3.0, duration(part), 0.1);
    }

    @Test
    public void cutRefusesAnEmptyOrExistingName() {
        CutAudioActivity activity = start(new Intent().putExtra("STRING_SONG_ID", 2L));
        // An empty name is refused before any cut starts.
        click(activity.imgCutAudio);
        assertEquals(activity.getString(R.string.directory_or_filename_cannot_empty), ShadowToast.getTextOfLatestToast());

        // the output folder chosen in the chooser: Music, which holds Morning.mp3
        click(activity.imgFile);
        choose("Music/");
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the chooser fills the output field with the Music folder, the parent of
        // Morning's file.
        assertEquals(new File(songs.get(0).getData()).getParent(), activity.edtOutput.getText().toString());
        activity.edtFileName.setText("Morning");
        click(activity.imgCutAudio);
        assertEquals(activity.getString(R.string.file_exists), ShadowToast.getTextOfLatestToast());
        // The refused cut wrote nothing, so the folder still has exactly three entries.
        assertEquals(3, new File(activity.edtOutput.getText().toString()).list().length);
    }

    @Test
    public void nextAndPreviousWalkTheListAndWrap() {
        CutAudioActivity activity = start(new Intent().putExtra("STRING_SONG_ID", 1L));
        click(activity.imgPrev);
        // Previous from the first song wraps to the last, Night, whose 3000 ms shows as 00:03.
        assertEquals("Night", activity.tvTitle.getText().toString());
        assertEquals("00:03", activity.tvTotalTime.getText().toString());
        click(activity.imgNext);
        click(activity.imgNext);
        assertEquals("Noon", activity.tvTitle.getText().toString());
        // Two nexts from Night pass Morning and land on Noon, and the end marker resets to Noon's
        // full 2000 ms.
        assertEquals(2000, ((WaveformView) activity.findViewById(R.id.waveform_view)).getEnd());

        // another song from the song list, after an output folder was chosen: the folder stays
        click(activity.imgFile);
        choose("Music/");
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        click(activity.imgSelectSong);
        assertEquals(ListAudioActivity.class.getName(), shadowOf(activity).peekNextStartedActivity().getComponent().getClassName());
        // The picker was started for a result; the screen is paused and stopped before the result
        // arrives, then restarted and resumed, as it would be on a real return.
        controller.pause().stop();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("STRING_SONG_ID", 1L).putExtra("STRING_SONG_LIST_DATA", new Gson().toJson(songs)));
        controller.restart().resume();
        idle();
        assertEquals("Morning", activity.tvTitle.getText().toString());
        assertEquals("00:10", activity.tvTotalTime.getText().toString());
        assertEquals(10000, ((WaveformView) activity.findViewById(R.id.waveform_view)).getEnd());
        assertEquals(new File(songs.get(0).getData()).getParent(), activity.edtOutput.getText().toString());

        // a file that is not in the list: previous goes to the list's last song
        CutAudioActivity file = start(new Intent().putExtra("STRING_FILE_NAME", audio("Download/other.mp3", 1000).getPath()));
        click(file.imgPrev);
        assertEquals("Night", file.tvTitle.getText().toString());
    }

    @Test
    public void markersStayInOrderAndInTheSong() {
        CutAudioActivity activity = start(new Intent().putExtra("STRING_SONG_ID", 1L));
        WaveformView waveform = waveform(activity);
        drag(waveform, 10000, 4000);
        drag(waveform, 0, 6000);
        // The end is dragged to 4 s first, so dragging the start toward 6 s stops at 4 s and the
        // start never passes the end.
        assertEquals(4000, waveform.getStart());
        drag(waveform, 4000, -1000);
        drag(waveform, 4000, 12000);
        assertEquals(0, waveform.getStart());
        // Both markers sit at 4 s, so the first drag moves the start to -1000, clamped to 0, and
        // the second moves the end to 12000, clamped to 10000.
        assertEquals(10000, waveform.getEnd());
    }

    @Test
    public void cutForAResultReturnsTheNewFile() {
        // With BOOLEAN_IS_ON_RESULT the screen finishes with the cut file as its result.
        CutAudioActivity activity = start(new Intent().putExtra("STRING_SONG_ID", 3L).putExtra("BOOLEAN_IS_ON_RESULT", true));
        // The cut starts only after the waveform loads; with the markers untouched it spans the
        // whole 3 s song.
        waveform(activity);
        activity.edtFileName.setText("edit");
        click(activity.imgCutAudio);
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(activity.edtOutput.getText() + "/edit.mp3", result.getStringExtra("STRING_PATH_SAVE"));
        // The result carries both the new path and the path of the source the cut came from.
        assertEquals(songs.get(2).getData(), result.getStringExtra("STRING_FILE_NAME"));
        assertEquals(3.0, duration(new File(result.getStringExtra("STRING_PATH_SAVE"))), 0.1);
    }

    @Test
    public void aFailedCutIsToldAndReturnsNothing() {
        CutAudioActivity activity = start(new Intent().putExtra("STRING_SONG_ID", 3L).putExtra("BOOLEAN_IS_ON_RESULT", true));
        // The source is deleted only after the screen has opened, so the failure comes from the
        // cut itself.
        new File(songs.get(2).getData()).delete();
        activity.edtFileName.setText("edit");
        click(activity.imgCutAudio);
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.cut_fail)));
        // On failure the screen stays open and no output file is left.
        assertFalse(activity.isFinishing());
        assertFalse(new File(activity.edtOutput.getText() + "/edit.mp3").exists());
    }
}
