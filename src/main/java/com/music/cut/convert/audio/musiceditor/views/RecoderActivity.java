/*
 * Records microphone audio as AAC in an MPEG-4 file under a folder of external storage, with one
 * text view toggling between starting and stopping. A non-null mRecorder is the only sign that a
 * recording is in progress. A click stops when it is set, otherwise asks for the microphone
 * permission when Permission.checkPermission reports nonzero, otherwise starts. Leaving by back
 * stops and releases the recorder first, so the file is finished and its saved path is shown.
 */
package com.music.cut.convert.audio.musiceditor.views;

import android.Manifest;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.music.cut.convert.audio.musiceditor.R;
import com.music.cut.convert.audio.musiceditor.utils.Ads;
import com.music.cut.convert.audio.musiceditor.utils.Permission;

import java.io.File;
import java.io.IOException;

/**
 * Records from the microphone into MusicEditor/Record: one button starts and stops it.
 */
public class RecoderActivity extends AppCompatActivity {
    private static final String[] PERMISSION = new String[]{Manifest.permission.RECORD_AUDIO};
    private static final int REQUEST_CODE_PERMISSION = 1;
    private final String PATH_DATA = Environment.getExternalStorageDirectory() + "/MusicEditor/Record";
    private TextView tvRecord;
    /**
     * Null whenever nothing is being recorded; every branch that ends a recording, including a
     * failed prepare, sets it back to null.
     */
    private MediaRecorder mRecorder;
    /**
     * Kept after stopping so the toast can show where the file went.
     */
    private File mFile;
    private RelativeLayout mLayoutAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recoder);
        tvRecord = findViewById(R.id.tv_record);
        tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRecorder != null) {
                    stopRecording();
                } else if (Permission.checkPermission(PERMISSION, RecoderActivity.this) != 0) {
                    ActivityCompat.requestPermissions(RecoderActivity.this, PERMISSION, REQUEST_CODE_PERMISSION);
                } else {
                    startRecording();
                }
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mLayoutAds = findViewById(R.id.layout_ads);
        Ads.loadFullScreenAds(this);
        Ads.loadBannerAds(this, mLayoutAds);
    }

    private void startRecording() {
        File folder = new File(PATH_DATA);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The millisecond clock in the name keeps each recording from overwriting the previous
        // one.
        mFile = new File(folder, "Record_" + System.currentTimeMillis() + ".m4a");
        mRecorder = new MediaRecorder();
        // MediaRecorder needs the source, then the format, then the encoder and output file, all
        // before prepare.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setOutputFile(mFile.getAbsolutePath());
        try {
            mRecorder.prepare();
            mRecorder.start();
            tvRecord.setText(R.string.stop_record);
        } catch (IOException e) {
            e.printStackTrace();
            // Releasing and nulling here leaves the activity idle, so the next click tries a fresh
            // start and the button text stays unchanged.
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void stopRecording() {
        mRecorder.stop();
        mRecorder.release();
        mRecorder = null;
        tvRecord.setText(R.string.start_record);
        Toast.makeText(this, getString(R.string.record_saved, mFile.getAbsolutePath()), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        if (mRecorder != null) {
            stopRecording();
        }
        super.onBackPressed();
    }
}
