/*
 * Robolectric tests for the recording screen's button, which toggles between starting and stopping
 * a MediaRecorder, and for its microphone permission check. The recorder is read from the
 * activity's mRecorder field through field, and its shadow reports the audio source, state and
 * output path.
 */
package com.music.cut.convert.audio.musiceditor.views;

import static com.music.cut.convert.audio.musiceditor.TestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaRecorder;
import android.os.Environment;
import android.widget.TextView;

import com.music.cut.convert.audio.musiceditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RecoderActivityTest {
    @Test
    public void recordsFromTheMicrophoneIntoTheRecordFolder() {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecoderActivity activity = Robolectric.buildActivity(RecoderActivity.class).setup().get();
        TextView button = activity.findViewById(R.id.tv_record);
        click(button);
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) field(activity, "mRecorder"));
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        File file = new File(recorder.getOutputPath());
        // Each recording goes into MusicEditor/Record under external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "MusicEditor/Record"), file.getParentFile());
        assertEquals(activity.getString(R.string.stop_record), button.getText().toString());

        click(button);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals(activity.getString(R.string.record_saved, file.getPath()), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.start_record), button.getText().toString());

        // back while recording stops it too
        click(button);
        // The third click records with a recorder other than the released one, so the field is
        // read again.
        recorder = shadowOf((MediaRecorder) field(activity, "mRecorder"));
        activity.onBackPressed();
        // Back releases the running recorder as the screen finishes.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheMicrophoneItAsksFirst() {
        RecoderActivity activity = Robolectric.buildActivity(RecoderActivity.class).setup().get();
        click(activity.findViewById(R.id.tv_record));
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Without the permission, the click only asks for it and no recorder is created.
        assertNull(field(activity, "mRecorder"));
    }
}
