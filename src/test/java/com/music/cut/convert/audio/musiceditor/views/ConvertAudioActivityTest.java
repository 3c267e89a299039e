/*
 * Drives the audio conversion screen under Robolectric and checks what it writes and offers. Each
 * test starts the activity with either a song id or a file path extra, then fills the name field
 * and presses convert. The convert helper checks that a progress dialog with the circular loading
 * view appears and waits until it closes. The tests then inspect the file in the ConvertAudio
 * folder, the media store inserts recorded by the shadow content resolver, and the export dialog
 * that follows. Toasts, started intents and dialogs are read through shadows, so each assertion
 * depends on the order in which the screen shows them.
 */
package com.music.cut.convert.audio.musiceditor.views;

import static com.music.cut.convert.audio.musiceditor.TestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import com.music.cut.convert.audio.musiceditor.R;
import com.music.cut.convert.audio.musiceditor.models.Song;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ConvertAudioActivityTest {
    /**
     * The screen writes into this folder, and results are looked up here by name plus the chosen
     * format's extension, e.g. "tune" as wav is tune.wav.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "MusicEditor/ConvertAudio");
    private Song song;

    @Before
    public void setUp() {
        clearSongs();
        // Id 1 in the intents below refers to this 2000 ms song titled Tune.
        song = song(1, "Tune", "Ann", 2000);
    }

    private ConvertAudioActivity start(Intent intent) {
        // setClass is applied to the caller's intent so each test's extras travel with it, and
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(ConvertAudioActivity.class, intent.setClass(app(), ConvertAudioActivity.class)).setup().get();
    }

    /**
     * Converts under that name and waits until the progress dialog is gone.
     */
    private static Dialog convert(ConvertAudioActivity activity, String name) {
        activity.edtFileName.setText(name);
        click(activity.imgConvertAudio);
        // Right after the click, the latest dialog must be the progress dialog, which is why its
        // loading view is checked before the wait.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress.findViewById(R.id.circle_loading_view));
        waitFor(() -> !progress.isShowing());
        // Returns the closed progress dialog so callers can still read the loading view's final
        // state.
        return progress;
    }

    @Test
    public void convertWritesTheFileAndOffersIt() {
        ConvertAudioActivity activity = start(new Intent().putExtra("STRING_SONG_ID", 1L));
        assertEquals("Tune", activity.tvTitle.getText().toString());
        Dialog progress = convert(activity, "tune");
        // percent is a private field of the loading view, read by reflection; 100 means progress
        // reached completion before the dialog closed.
        assertEquals(100, (int) field(progress.findViewById(R.id.circle_loading_view), "percent"));
        // ffmpeg's progress lines reached the screen
        assertTrue(ShadowLog.getLogsForTag("CONVERT_PATH_PROGRESS").stream().anyMatch(log -> log.msg.contains("time=00:00:0")));
        File tune = new File(folder, "tune.mp3");
        // format_name is probed from the written bytes, so the check is on the real container and
        // not just the extension.
        assertEquals("mp3", probe(tune, "format_name"));
        // The first insert is the media store row for the new file; its DATA must be the file path
        // and its artist the app name.
        ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(tune.getPath(), insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(activity.getString(R.string.app_name), insert.getContentValues().getAsString(MediaStore.Audio.Media.ARTIST));

        // Once progress closes, the latest dialog is the export dialog with the play, ringtone and
        // share buttons.
        Dialog export = ShadowDialog.getLatestDialog();
        click(export.findViewById(R.id.img_play));
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        Uri uri = play.getData();
        // The play URI is the insert URI with a trailing "/digits" row id, so stripping that
        // segment must give back the insert URI.
        assertEquals(insert.getUri(), Uri.parse(uri.toString().replaceAll("/\\d+$", "")));

        click(export.findViewById(R.id.img_ringtone));
        // While write settings are allowed, the ringtone button starts no activity and only toasts
        // success.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.set_ringtone_success), ShadowToast.getTextOfLatestToast());
        // Once write settings are denied, the same button opens the system's manage-write-settings
        // screen instead.
        denyWriteSettings();
        click(export.findViewById(R.id.img_ringtone));
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        click(export.findViewById(R.id.img_share));
        // Share wraps its intent in a chooser, so the real intent is read from EXTRA_INTENT, and
        // it must stream the same URI that play opened.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void eachFormatIsWrittenAsThatFormat() {
        ConvertAudioActivity activity = start(new Intent().putExtra("STRING_FILE_NAME", song.getData()));
        // Opened by path rather than id, the title is the file name with its extension.
        assertEquals("Tune.mp3", activity.tvTitle.getText().toString());
        int[] formats = {R.id.layout_check_wav, R.id.layout_check_flac, R.id.layout_check_m4a, R.id.layout_check_wma, R.id.layout_check_aac};
        String[] names = {"wav", "flac", "m4a", "wma", "aac"};
        // Expected probe names, matched by index to formats and names; m4a reads back as the mp4
        // family name and wma as asf.
        String[] read = {"wav", "flac", "mov,mp4,m4a,3gp,3g2,mj2", "asf", "aac"};
        // Reusing "tune" on every pass never collides, because each format gives a different
        // extension.
        for (int i = 0; i < formats.length; i++) {
            click(activity.findViewById(formats[i]));
            convert(activity, "tune");
            File file = new File(folder, "tune." + names[i]);
            assertEquals(read[i], probe(file, "format_name"));
        }
    }

    @Test
    public void convertRefusesAnEmptyOrExistingNameAndStaysWhileRunning() {
        ConvertAudioActivity activity = start(new Intent().putExtra("STRING_SONG_ID", 1L));
        // With an empty name the click only toasts, and no dialog is ever created.
        click(activity.imgConvertAudio);
        assertEquals(activity.getString(R.string.directory_or_filename_cannot_empty), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // a media store that refuses the row: the file is offered all the same
        resetFileProvider();
        refuseMediaInserts();
        activity.edtFileName.setText("tune");
        click(activity.imgConvertAudio);
        // Back is refused with a toast while the conversion runs, and the activity keeps running.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.the_convert_runing), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        // The export dialog still appears although the media store refused the row.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.img_share));

        click(activity.imgConvertAudio);
        assertEquals(activity.getString(R.string.file_exists), ShadowToast.getTextOfLatestToast());
        // A second convert under the same name is refused, and only the one earlier insert attempt
        // is recorded.
        assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void aFailedConversionOffersNothing() {
        // Deleting the source before the screen starts makes the conversion fail.
        new File(song.getData()).delete();
        ConvertAudioActivity activity = start(new Intent().putExtra("STRING_SONG_ID", 1L));
        convert(activity, "lost");
        assertFalse(new File(folder, "lost.mp3").exists());
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
        // A failure leaves no output file and no media store row, and the latest dialog is not
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
