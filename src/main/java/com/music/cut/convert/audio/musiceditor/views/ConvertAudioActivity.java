/*
 * Converts one audio file into a user-chosen format and then offers the result for playback, as a
 * ringtone or for sharing. onCreate loads the source either from the database by id or from a path
 * extra, shows it in a waveform fragment, and listens for time broadcasts to tell whether playback
 * is running. A convert click builds the output path from folder, name and extension, refuses an
 * existing file, opens the progress dialog and starts AndroidAudioConverter, whose callbacks drive
 * the circle view. When that animation ends in success, the file is registered in MediaStore and
 * the export dialog opens. The progress dialog must exist before conversion starts, because every
 * callback uses mCircleLoading.
 */
package com.music.cut.convert.audio.musiceditor.views;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codekidlabs.storagechooser.Content;
import com.codekidlabs.storagechooser.StorageChooser;
import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;
import com.music.cut.convert.audio.musiceditor.R;
import com.music.cut.convert.audio.musiceditor.db.DatabaseManager;
import com.music.cut.convert.audio.musiceditor.fragments.WaveformFragment;
import com.music.cut.convert.audio.musiceditor.interfaces.IConvertCallback;
import com.music.cut.convert.audio.musiceditor.models.AudioFormat;
import com.music.cut.convert.audio.musiceditor.models.Song;
import com.music.cut.convert.audio.musiceditor.utils.Ads;
import com.music.cut.convert.audio.musiceditor.utils.AndroidAudioConverter;
import com.music.cut.convert.audio.musiceditor.utils.Utils;
import com.music.cut.convert.audio.musiceditor.widgets.edittexts.EditTextRegular;
import com.music.cut.convert.audio.musiceditor.widgets.textviews.TextViewSemiBold;

import java.io.File;

public class ConvertAudioActivity extends AppCompatActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextViewSemiBold tvTitle;
    @BindView(R.id.layout_text1)
    RelativeLayout layoutText1;
    @BindView(R.id.edt_file_name)
    EditTextRegular edtFileName;
    @BindView(R.id.img_file)
    ImageView imgFile;
    @BindView(R.id.edt_output)
    EditTextRegular edtOutput;
    @BindView(R.id.tv_output)
    TextViewSemiBold tvOutput;
    @BindView(R.id.img_check_mp3)
    ImageView imgCheckMp3;
    @BindView(R.id.img_check_wav)
    ImageView imgCheckWav;
    @BindView(R.id.img_check_flac)
    ImageView imgCheckFlac;
    @BindView(R.id.img_check_m4a)
    ImageView imgCheckM4a;
    @BindView(R.id.img_check_wma)
    ImageView imgCheckWma;
    @BindView(R.id.img_check_aac)
    ImageView imgCheckAac;
    @BindView(R.id.layout_text2)
    RelativeLayout layoutText2;
    @BindView(R.id.img_convert_audio)
    ImageView imgConvertAudio;
    @BindView(R.id.layout_control)
    RelativeLayout layoutControl;
    @BindView(R.id.layout_check_mp3)
    RelativeLayout layoutCheckMp3;
    @BindView(R.id.layout_check_wav)
    RelativeLayout layoutCheckWav;
    @BindView(R.id.layout_02)
    RelativeLayout layout02;
    @BindView(R.id.tv_file_name)
    TextViewSemiBold tvFileName;
    @BindView(R.id.layout_check_flac)
    RelativeLayout layoutCheckFlac;
    @BindView(R.id.layout_check_m4a)
    RelativeLayout layoutCheckM4a;
    @BindView(R.id.layout_check_wma)
    RelativeLayout layoutCheckWma;
    @BindView(R.id.layout_check_aac)
    RelativeLayout layoutCheckAac;
    /**
     * Starts at MP3; onCreate passes it to setRadioCheck so the radio icons match before any
     * click.
     */
    private AudioFormat mFormat = AudioFormat.MP3;
    private Song song;
    /**
     * Built once at construction from the external storage root; onResume creates this folder and
     * uses it as the default output folder.
     */
    private final String PATH_DATA = Environment.getExternalStorageDirectory() + "/MusicEditor/ConvertAudio";
    /**
     * Set on a convert click, replaced by the converter's absolute path in onSuccess, and read
     * when the progress animation ends to register and export the file.
     */
    private String outPathname = "";
    /**
     * Zero means the caller sent no database id, so onCreate falls back to the path extra.
     */
    private long songId;
    private StorageChooser.Builder mStorageBuilder;
    private StorageChooser mStorageChooser;
    /**
     * Starts at -1 so the first nonzero time reported always differs from it and counts as
     * playing.
     */
    private int mTime = -1;
    private boolean isPlaying = false;
    private Dialog mProgressDialog;
    private AnimatedCircleLoadingView mCircleLoading;
    private RelativeLayout mLayoutAds;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_SEND_TIME":
                    int time = intent.getIntExtra("LONG_TIME_DURATION", 0);
                    // Playback counts as running when the reported time moved and is nonzero; for
                    // example 1500 after 1000 gives true, while 1500 again gives false.
                    // ACTION_MEDIA_STATE_CHANGE intents also reach this switch but match no case,
                    // so they change nothing.
                    isPlaying = time != mTime && time != 0;
                    mTime = time;
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_audio);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            // The extra defaults to 0, which sends control to the file-path branch below.
            songId = getIntent().getLongExtra("STRING_SONG_ID", 0);
            if (songId != 0) {
                song = DatabaseManager.INSTANCE.getSongById(songId);
                Log.e("PATH_DATA", song.getData());
            } else {
                String path = getIntent().getStringExtra("STRING_FILE_NAME");
                File file = new File(path);
                Log.e("PATH_DATA", path);
                // A song made from a bare file gets id 0 and a duration from Utils.getDuration;
                // onProgress divides by that duration later.
                song = new Song(0, file.getName(), "", Utils.getDuration(file), path);
            }
            // Needs song to be set, since it reads the title and path from it.
            bindData();
        }
        // Setting this listener replaces the one ButterKnife attached during bind, so img_back
        // clicks land here; both paths end in onBackPressed.
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setRadioCheck(mFormat);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_MEDIA_STATE_CHANGE");
        intentFilter.addAction("ACTION_SEND_TIME");
        // Paired with unregisterReceiver in onDestroy; the receiver keeps isPlaying and mTime
        // current while the activity lives.
        registerReceiver(mReceiver, intentFilter);

        mLayoutAds = findViewById(R.id.layout_ads);
        Ads.loadFullScreenAds(this);
        Ads.loadBannerAds(this, mLayoutAds);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Shows the source in a WaveformFragment, passing its path, the convert flag and the caller's
     * on-result flag as arguments. Using replace keeps a single fragment in the container.
     */
    private void bindData() {
        tvTitle.setText(song.getTitle());
        Log.e(CutAudioActivity.class.getSimpleName(), "" + songId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        WaveformFragment f = new WaveformFragment();
        Bundle bundle = new Bundle();
        bundle.putString("STRING_FILE_NAME", song.getData());
        bundle.putBoolean("BOOLEAN_CONVERT", true);
        // Forwards the flag from the launching intent, or false when the intent did not set it.
        bundle.putBoolean("BOOLEAN_IS_ON_RESULT", getIntent().getBooleanExtra("BOOLEAN_IS_ON_RESULT", false));
        f.setArguments(bundle);
        transaction.replace(R.id.wave_fragment, f);
        transaction.commit();
    }

    /**
     * The output folder is recreated on every resume; the field gets the default only while it is
     * empty, so a folder chosen earlier stays.
     */
    @Override
    protected void onResume() {
        super.onResume();
        createDataFolder();
        if (edtOutput.getText().length() == 0) {
            edtOutput.setText(PATH_DATA);
        }
    }

    /**
     * mkdirs also creates any missing parent folders; an existing folder is left untouched.
     */
    private void createDataFolder() {
        File folder = new File(PATH_DATA);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * Entry point for the ButterKnife-bound views: the six format rows pick a format,
     * img_convert_audio starts conversion and img_file opens the folder chooser.
     */
    @OnClick({R.id.img_back, R.id.img_convert_audio, R.id.layout_check_mp3, R.id.layout_check_wav,
            R.id.layout_check_flac, R.id.layout_check_m4a, R.id.layout_check_wma, R.id.layout_check_aac, R.id.img_file})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.layout_check_mp3:
                setRadioCheck(AudioFormat.MP3);
                break;
            case R.id.layout_check_wav:
                setRadioCheck(AudioFormat.WAV);
                break;
            case R.id.layout_check_flac:
                setRadioCheck(AudioFormat.FLAC);
                break;
            case R.id.layout_check_m4a:
                setRadioCheck(AudioFormat.M4A);
                break;
            case R.id.layout_check_wma:
                setRadioCheck(AudioFormat.WMA);
                break;
            case R.id.layout_check_aac:
                setRadioCheck(AudioFormat.AAC);
                break;
            case R.id.img_convert_audio:
                // An empty folder or empty file name only shows a toast; nothing is built or
                // converted.
                if (edtOutput.getText().toString().length() == 0 || edtFileName.getText().toString().length() == 0) {
                    Toast.makeText(this, getResources().getString(R.string.directory_or_filename_cannot_empty), Toast.LENGTH_SHORT).show();
                } else {
                    // For example, folder "/sdcard/MusicEditor/ConvertAudio", name "song" and
                    // format WAV give "/sdcard/MusicEditor/ConvertAudio/song.wav".
                    outPathname = edtOutput.getText().toString() + "/" + edtFileName.getText().toString() + "." + getExtension();
                    // An existing file at that path stops the click with a toast, so earlier
                    // results are never overwritten.
                    if (new File(outPathname).exists()) {
                        Toast.makeText(this, getResources().getString(R.string.file_exists), Toast.LENGTH_LONG).show();
                    } else {
                        // ACTION_PLAY_SONG goes out only when the receiver saw the time advancing.
                        if (isPlaying) {
                            sendBroadcast(new Intent("ACTION_PLAY_SONG"));
                        }
                        // Must run before the converter starts, because every callback below
                        // reaches mCircleLoading, which this call creates.
                        showDialogProgress();
                        Log.e("CONVERT_PATH", "ONCLICK");
                        File file = new File(song.getData());
                        Log.e("CONVERT_PATH", file.getAbsolutePath());
                        IConvertCallback callback = new IConvertCallback() {
                            @Override
                            public void onSuccess(File convertedFile) {
                                Log.e("CONVERT_FILE_RESULT", convertedFile.getAbsolutePath());
                                // The converter's own path replaces the guessed one, so the
                                // MediaStore entry and export use the real file.
                                outPathname = convertedFile.getAbsolutePath();
                                mCircleLoading.setPercent(100);
                                // Ending the animation triggers the listener set in
                                // showDialogProgress, which dismisses the dialog and, on success,
                                // exports the file.
                                mCircleLoading.stopOk();
                            }

                            @Override
                            public void onFailure(Exception error) {
                                Log.e("CONVERT_PATH_ERROR", "" + error.getMessage());
                                // The failure animation ends in the same listener with isSuccess
                                // false, so the dialog closes and no file is registered.
                                mCircleLoading.stopFailure();
                            }

                            @Override
                            public void onStart() {
                                mCircleLoading.startDeterminate();
                            }

                            @Override
                            public void onProgress(String message) {
                                Log.e("CONVERT_PATH_PROGRESS", message);
                                try {
                                    // ffmpeg progress line: "time=HH:MM:SS..."
                                    String time = message.substring(message.indexOf("time=")).substring(5, 13);
                                    Log.e("CONVERT_PATH", time + " ");
                                    String[] times = time.split(":");
                                    Log.e("CONVERT_PATH", times.length + "");
                                    // Turns HH:MM:SS into milliseconds; for example "00:01:30"
                                    // gives (0*3600 + 1*60 + 30) * 1000 = 90000.
                                    long timeDuration = (Integer.parseInt(times[0]) * 60 * 60 + Integer.parseInt(times[1]) * 60 + Integer.parseInt(times[2])) * 1000;
                                    Log.e("CONVERT_PATH", timeDuration + " " + (song.getDuration()));
                                    // With a duration of 180000, 90000 * 100 / 180000 gives 50
                                    // percent. A line without "time=" makes substring throw, and a
                                    // zero duration makes the division throw; both are caught
                                    // below and leave the percentage unchanged.
                                    mCircleLoading.setPercent((int) (timeDuration * 100 / song.getDuration()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        // Runs the conversion of the source file into mFormat at outPathname,
                        // reporting through the callback above.
                        AndroidAudioConverter.with(this)
                                .setFile(file)
                                .setFormat(mFormat)
                                .setCallback(callback)
                                .convert(outPathname);
                    }
                }
                break;
            case R.id.img_file:
                // Labels for the storage chooser dialog, taken from string resources except the
                // drive heading.
                Content content = new Content();
                content.setCreateLabel(getResources().getString(R.string.create_folder));
                content.setInternalStorageText(getResources().getString(R.string.choose_save_directory));
                content.setCancelLabel(getResources().getString(R.string.cancel));
                content.setSelectLabel(getResources().getString(R.string.select));
                content.setOverviewHeading("Choose Drive");
                mStorageBuilder = new StorageChooser.Builder();
                // Directory-only chooser with a memory bar, folder creation and custom paths,
                // limited to a single selection.
                mStorageBuilder.withActivity(ConvertAudioActivity.this)
                        .setType(StorageChooser.DIRECTORY_CHOOSER)
                        .withFragmentManager(getFragmentManager())
                        .withMemoryBar(true)
                        .allowAddFolder(true)
                        .allowCustomPath(true)
                        .disableMultiSelect()
                        .withContent(content);
                mStorageChooser = mStorageBuilder.build();
                // The chosen folder arrives in mOnSelectStorage, which writes it into edtOutput.
                mStorageChooser.setOnSelectListener(mOnSelectStorage);
                mStorageChooser.show();
                break;
        }
    }

    /**
     * Maps mFormat to the suffix used in outPathname; for example WAV gives "wav". Any format not
     * listed keeps "mp3".
     */
    private String getExtension() {
        String extension = "mp3";
        switch (mFormat) {
            case MP3:
                extension = "mp3";
                break;
            case WMA:
                extension = "wma";
                break;
            case FLAC:
                extension = "flac";
                break;
            case M4A:
                extension = "m4a";
                break;
            case AAC:
                extension = "aac";
                break;
            case WAV:
                extension = "wav";
                break;
        }
        return extension;
    }

    /**
     * Records the format used by getExtension and the converter, then clears all six icons before
     * checking one, so at most one icon shows as checked.
     */
    private void setRadioCheck(AudioFormat format) {
        this.mFormat = format;
        imgCheckMp3.setImageResource(R.drawable.ic_radio_uncheck);
        imgCheckWav.setImageResource(R.drawable.ic_radio_uncheck);
        imgCheckFlac.setImageResource(R.drawable.ic_radio_uncheck);
        imgCheckM4a.setImageResource(R.drawable.ic_radio_uncheck);
        imgCheckWma.setImageResource(R.drawable.ic_radio_uncheck);
        imgCheckAac.setImageResource(R.drawable.ic_radio_uncheck);

        switch (format) {
            case MP3:
                imgCheckMp3.setImageResource(R.drawable.ic_radio_check);
                break;
            case WAV:
                imgCheckWav.setImageResource(R.drawable.ic_radio_check);
                break;
            case AAC:
                imgCheckAac.setImageResource(R.drawable.ic_radio_check);
                break;
            case M4A:
                imgCheckM4a.setImageResource(R.drawable.ic_radio_check);
                break;
            case WMA:
                imgCheckWma.setImageResource(R.drawable.ic_radio_check);
                break;
            case FLAC:
                imgCheckFlac.setImageResource(R.drawable.ic_radio_check);
                break;
        }
    }

    /**
     * A null or empty selection is ignored, so the previously shown folder stays.
     */
    private StorageChooser.OnSelectListener mOnSelectStorage = new StorageChooser.OnSelectListener() {
        @Override
        public void onSelect(String path) {
            Log.e("PATH", path);
            if (path != null && path.length() > 0) {
                edtOutput.setText(path);
            }
        }
    };

    /**
     * Builds a non-cancelable dialog around the circle loading view. Its animation listener closes
     * the dialog and, on success, registers the output in MediaStore before opening the export
     * dialog.
     */
    private void showDialogProgress() {
        mProgressDialog = new Dialog(this);
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mProgressDialog.setContentView(R.layout.dialog_progress_convert);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mCircleLoading = mProgressDialog.findViewById(R.id.circle_loading_view);
        mCircleLoading.setAnimationListener(new AnimatedCircleLoadingView.AnimationListener() {
            @Override
            public void onAnimationEnd(boolean isSuccess) {
                // Dismissed on both outcomes; the rest of this method runs only for success.
                mProgressDialog.dismiss();
                if (isSuccess) {
                    File file = new File(outPathname);
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, outPathname);
                    values.put(MediaStore.MediaColumns.TITLE, edtFileName.getText().toString());
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                    values.put(MediaStore.MediaColumns.SIZE, file.length());
                    values.put(MediaStore.Audio.Media.ARTIST, getResources().getString(R.string.app_name));
                    // The entry is marked as a ringtone and not as music, notification or alarm.
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                    // Picks the internal or external audio table according to where the file
                    // lives.
                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());

                    // Removes any older row with the same path first, so the insert below does not
                    // leave a duplicate entry for this file.
                    getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
                    Log.e("RESULT_URI", uri.toString() + " " + outPathname);
                    Uri newUri = getContentResolver().insert(uri, values);
                    // A refused insert gives null; the file is then offered through the app's
                    // own FileProvider.
                    if (newUri == null) {
                        newUri = FileProvider.getUriForFile(ConvertAudioActivity.this, getApplicationContext().getPackageName() + ".my.package.name.provider", file);
                    }
                    Log.e("RESULT_URI", uri.toString() + " " + outPathname + " " + newUri.toString());
                    showDialogExport(newUri);
                }
            }
        });
        // Back presses cannot close the dialog; the key listener returns false so the key is not
        // consumed and only shows a toast when the key is released.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    Toast.makeText(ConvertAudioActivity.this, R.string.the_convert_runing, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
        mProgressDialog.show();
    }

    /**
     * Offers three actions on the converted file's URI: open it in a player, set it as the default
     * ringtone, or share it.
     */
    private void showDialogExport(Uri uriOutput) {
        Log.e("URI_OUT", uriOutput.toString());
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_after_out_file);
        dialog.findViewById(R.id.img_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Lets the receiving player read the URI even when it comes from the FileProvider.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(uriOutput, "audio/*");
                startActivity(intent);
            }
        });

        dialog.findViewById(R.id.img_ringtone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android M on, changing the default ringtone needs the write-settings
                // permission; without it the system settings screen opens and nothing is set, so
                // the user has to tap again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(ConvertAudioActivity.this)) {
                        try {
                            RingtoneManager.setActualDefaultRingtoneUri(ConvertAudioActivity.this, RingtoneManager.TYPE_RINGTONE, uriOutput);
                            Toast.makeText(ConvertAudioActivity.this, R.string.set_ringtone_success, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ConvertAudioActivity.this, R.string.set_ringtone_fail, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        startActivity(intent);
                    }
                } else {
                    // Before Android M no runtime permission check is made; any exception is
                    // caught and shown as a failure toast.
                    try {
                        RingtoneManager.setActualDefaultRingtoneUri(ConvertAudioActivity.this, RingtoneManager.TYPE_RINGTONE, uriOutput);
                        Toast.makeText(ConvertAudioActivity.this, R.string.set_ringtone_success, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ConvertAudioActivity.this, R.string.set_ringtone_fail, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        dialog.findViewById(R.id.img_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the URI as a stream with a generic audio type through the system chooser.
                Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                intentShareFile.setType("audio/*");
                intentShareFile.putExtra(Intent.EXTRA_STREAM, uriOutput);
                startActivity(Intent.createChooser(intentShareFile, getResources().getString(R.string.share)));
            }
        });

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Leaving the screen is blocked while the progress dialog is showing; a toast explains
        // that conversion is running.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            Log.e("DIALOG", "Hidden");
            super.onBackPressed();
        } else {
            Log.e("DIALOG", "Show");
            Toast.makeText(this, R.string.the_convert_runing, Toast.LENGTH_SHORT).show();
        }
    }
}
