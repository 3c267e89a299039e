package com.music.cut.convert.audio.musiceditor.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.music.cut.convert.audio.musiceditor.R;
import com.music.cut.convert.audio.musiceditor.widgets.WaveformView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Shows the waveform of the file in STRING_FILE_NAME and plays it. The screens drive it by
 * broadcasts: ACTION_PLAY_SONG toggles playback of the selection, ACTION_NEXT_SONG and
 * ACTION_SEND_AUDIO_DATA load another file, ACTION_CUT_AUDIO writes the selection to
 * STRING_PATH_SAVE + ".mp3". While resumed it reports the play position in ACTION_SEND_TIME about
 * twice a second. With BOOLEAN_CONVERT it is a preview: no selection, no cut.
 */
public class WaveformFragment extends Fragment {
    /**
     * The sound is decoded to 8 kHz mono 16-bit samples; one peak stands for 50 ms.
     */
    private static final int SAMPLE_RATE = 8000;
    /**
     * 8000 / 20 = 400 samples to a peak. The decode command and readPeaks both depend on
     * SAMPLE_RATE, so change them together.
     */
    private static final int SAMPLES_PER_PEAK = SAMPLE_RATE / 20;
    /**
     * Milliseconds between position reports while playback is not close to the end marker.
     */
    private static final int TIME_INTERVAL = 500;

    private WaveformView mWaveformView;
    private MediaPlayer mMediaPlayer;
    private String mFileName;
    private boolean isOnResult;
    private boolean isConvert;
    private final Handler mHandler = new Handler();

    private final Runnable mSendTime = new Runnable() {
        @Override
        public void run() {
            int delay = TIME_INTERVAL;
            int position = mMediaPlayer.getCurrentPosition();
            // Playback of the selection stops at its end marker.
            if (mMediaPlayer.isPlaying()) {
                if (position >= mWaveformView.getEnd()) {
                    mMediaPlayer.pause();
                } else {
                    // Wake exactly at the end marker. At 9,800 ms with the end at 10,000, the next
                    // run comes after 200 ms instead of 500.
                    delay = Math.min(delay, mWaveformView.getEnd() - position);
                }
            }
            mWaveformView.setPosition(position);
            Intent intent = new Intent("ACTION_SEND_TIME");
            intent.putExtra("LONG_TIME_DURATION", position);
            getActivity().sendBroadcast(intent);
            // Reschedules itself. onPause removes it, and playPause removes it before reposting,
            // so only one chain of reports runs.
            mHandler.postDelayed(this, delay);
        }
    };

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_PLAY_SONG":
                    playPause();
                    break;
                case "ACTION_NEXT_SONG":
                case "ACTION_SEND_AUDIO_DATA":
                    // Both actions replace the shown file. The new player starts paused at
                    // position 0.
                    loadFile(intent.getStringExtra("STRING_FILE_NAME"));
                    break;
                case "ACTION_CUT_AUDIO":
                    // The sender gives the path without an extension, and the cut is always
                    // written with ".mp3".
                    cutAudio(intent.getStringExtra("STRING_PATH_SAVE") + ".mp3");
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set, because a fragment made without them fails here.
        mFileName = getArguments().getString("STRING_FILE_NAME");
        isOnResult = getArguments().getBoolean("BOOLEAN_IS_ON_RESULT", false);
        isConvert = getArguments().getBoolean("BOOLEAN_CONVERT", false);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_PLAY_SONG");
        intentFilter.addAction("ACTION_NEXT_SONG");
        intentFilter.addAction("ACTION_SEND_AUDIO_DATA");
        // A preview never registers for cuts, so ACTION_CUT_AUDIO does not reach it.
        if (!isConvert) {
            intentFilter.addAction("ACTION_CUT_AUDIO");
        }
        // Registered for the fragment's whole life, so a song sent back from a result is received.
        getActivity().registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_waveform, container, false);
        mWaveformView = view.findViewById(R.id.waveform_view);
        mWaveformView.setShowSelection(!isConvert);
        // Creates the player. onPause and onDestroy expect mMediaPlayer to exist from here on.
        loadFile(mFileName);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mHandler.post(mSendTime);
    }

    @Override
    public void onPause() {
        // Position reports stop while paused, and onResume starts them again.
        mHandler.removeCallbacks(mSendTime);
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Pairs with registerReceiver in onCreate.
        getActivity().unregisterReceiver(mReceiver);
        // The player is released only here and when loadFile replaces it.
        mMediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Opens the file for playback and decodes it with FFmpeg into a temporary raw file, whose
     * peaks the view then draws.
     */
    private void loadFile(final String fileName) {
        mFileName = fileName;
        // Only one player exists at a time, so the previous one is released before the next is
        // made.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        // Stays 0 when the file can't be opened, and the decode below still runs.
        int duration = 0;
        try {
            mMediaPlayer.setDataSource(fileName);
            mMediaPlayer.prepare();
            duration = mMediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mWaveformView.setDuration(duration);
        final File raw;
        try {
            // Each load gets a fresh name, so an earlier decode that is still running doesn't
            // write over this one's file.
            raw = File.createTempFile("waveform", ".raw", getContext().getCacheDir());
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // -y is needed because createTempFile already made the file. The output is headerless
        // 16-bit little-endian mono at SAMPLE_RATE, which is what readPeaks reads.
        String[] cmd = {"-y", "-i", fileName, "-ac", "1", "-ar", String.valueOf(SAMPLE_RATE), "-f", "s16le", raw.getPath()};
        FFmpeg.getInstance(getContext()).execute(cmd, new FFmpegExecuteResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(String message) {
            }

            @Override
            public void onSuccess(String message) {
                // A later file may have been loaded meanwhile; its own decoding draws it.
                if (fileName.equals(mFileName) && mWaveformView != null) {
                    try {
                        mWaveformView.setPeaks(readPeaks(raw));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                Log.e("WAVEFORM", message);
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, so the raw file is removed either way.
                raw.delete();
            }
        });
    }

    /**
     * The loudest sample of each slice, from 0 (silence) to 1 (full scale).
     */
    static float[] readPeaks(File raw) throws IOException {
        // The whole file is read at once. At 16,000 bytes a second, one minute of sound is about
        // 960 KB.
        byte[] bytes = new byte[(int) raw.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(raw));
        try {
            in.readFully(bytes);
        } finally {
            in.close();
        }
        // An odd trailing byte is dropped.
        int samples = bytes.length / 2;
        // Rounds up so a short last slice still gets a peak: 1,000 samples give (1000 + 399) / 400
        // = 3 peaks.
        float[] peaks = new float[(samples + SAMPLES_PER_PEAK - 1) / SAMPLES_PER_PEAK];
        for (int i = 0; i < samples; i++) {
            // Little-endian. The low byte is masked to 0..255 and the high byte keeps its sign, so
            // 0x00 0x80 reads as -32768.
            short sample = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
            // -32768 maps to exactly 1 and 32767 to just under 1. An empty file gives an empty
            // array.
            peaks[i / SAMPLES_PER_PEAK] = Math.max(peaks[i / SAMPLES_PER_PEAK], Math.abs(sample / 32768f));
        }
        return peaks;
    }

    private void playPause() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        } else {
            int position = mMediaPlayer.getCurrentPosition();
            // Outside the selection, including exactly at its end, play restarts at the start. At
            // 25,000 ms with a selection of 10,000-20,000, it jumps to 10,000.
            if (position < mWaveformView.getStart() || position >= mWaveformView.getEnd()) {
                mMediaPlayer.seekTo(mWaveformView.getStart());
            }
            mMediaPlayer.start();
            // The next report comes at once, and with it the stop at the end marker.
            mHandler.removeCallbacks(mSendTime);
            mHandler.post(mSendTime);
        }
    }

    /**
     * Writes the selection of the current file to outputPath. Opened for a result, a successful
     * cut returns the new file (STRING_PATH_SAVE) and the file it was cut from (STRING_FILE_NAME).
     */
    private void cutAudio(final String outputPath) {
        final Activity activity = getActivity();
        // Captured now because the callbacks come later, possibly after another file has been
        // loaded or the fragment has been detached.
        final String source = mFileName;
        int start = mWaveformView.getStart();
        int end = mWaveformView.getEnd();
        // FFmpeg gets the times in seconds: a selection of 12,500-20,000 ms gives -ss 12.500 -t
        // 7.500.
        String[] cmd = {"-i", source, "-ss", seconds(start), "-t", seconds(end - start), outputPath};
        FFmpeg.getInstance(activity).execute(cmd, new FFmpegExecuteResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(String message) {
            }

            @Override
            public void onSuccess(String message) {
                Toast.makeText(activity, activity.getString(R.string.cut_success, outputPath), Toast.LENGTH_LONG).show();
                // Only a screen opened for a result closes after the cut. Otherwise it stays on
                // the file.
                if (isOnResult) {
                    Intent data = new Intent();
                    data.putExtra("STRING_PATH_SAVE", outputPath);
                    data.putExtra("STRING_FILE_NAME", source);
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            }

            @Override
            public void onFailure(String message) {
                Log.e("CUT_AUDIO", message);
                Toast.makeText(activity, R.string.cut_fail, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private static String seconds(int milliseconds) {
        // Locale.US keeps the dot as the decimal separator that FFmpeg's time parsing expects.
        // 1,234 ms gives "1.234".
        return String.format(Locale.US, "%.3f", milliseconds / 1000f);
    }
}
