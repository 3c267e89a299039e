/*
 * Screen for trimming one song. Its seek bar, time labels and play icon follow time broadcasts
 * sent from elsewhere in the app. The song comes from a database id or a file path in the
 * launching intent, or from a later pick in ListAudioActivity. A WaveformFragment is given the
 * song's file path, and play, next, cut and new-song requests are sent as app-wide broadcasts with
 * string actions. The list of songs used for next and previous arrives as Gson JSON. The output
 * folder defaults to a folder under external storage that is created on each resume, and a storage
 * chooser dialog can replace it.
 */
package com.music.cut.convert.audio.musiceditor.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codekidlabs.storagechooser.Content;
import com.codekidlabs.storagechooser.StorageChooser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.music.cut.convert.audio.musiceditor.R;
import com.music.cut.convert.audio.musiceditor.db.DatabaseManager;
import com.music.cut.convert.audio.musiceditor.fragments.WaveformFragment;
import com.music.cut.convert.audio.musiceditor.models.Song;
import com.music.cut.convert.audio.musiceditor.utils.Ads;
import com.music.cut.convert.audio.musiceditor.utils.Converter;
import com.music.cut.convert.audio.musiceditor.utils.Utils;
import com.music.cut.convert.audio.musiceditor.widgets.edittexts.EditTextRegular;
import com.music.cut.convert.audio.musiceditor.widgets.textviews.TextViewRegular;
import com.music.cut.convert.audio.musiceditor.widgets.textviews.TextViewSemiBold;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CutAudioActivity extends AppCompatActivity {
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    @BindView(R.id.edt_output)
    EditTextRegular edtOutput;
    @BindView(R.id.img_file)
    ImageView imgFile;
    @BindView(R.id.edt_file_name)
    EditTextRegular edtFileName;
    @BindView(R.id.img_play_pause)
    ImageView imgPlayPause;
    @BindView(R.id.img_cut_audio)
    ImageView imgCutAudio;
    @BindView(R.id.img_select_song)
    ImageView imgSelectSong;
    @BindView(R.id.tv_total_time)
    TextViewRegular tvTotalTime;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_next)
    ImageView imgNext;
    @BindView(R.id.tv_current_time)
    TextViewRegular tvCurrentTime;
    @BindView(R.id.tv_title)
    TextViewSemiBold tvTitle;
    @BindView(R.id.layout_control)
    RelativeLayout layoutControl;
    @BindView(R.id.img_prev)
    ImageView imgPrev;

    /**
     * Built once per instance from external storage. onResume puts this path into the output field
     * while it is empty, so a folder the user picked stays.
     */
    private final String PATH_DATA = Environment.getExternalStorageDirectory() + "/MusicEditor/TrimAudio";
    /**
     * The last time received from a broadcast. A value of -1 means no time has been seen for the
     * current song yet, so the next nonzero time always counts as a change.
     */
    private int mTime = -1;

    /**
     * Registered in bindData and unregistered in onDestroy. ACTION_MEDIA_STATE_CHANGE is in the
     * filter but does nothing here.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_MEDIA_STATE_CHANGE":
                    break;

                case "ACTION_SEND_TIME":
                    int time = intent.getIntExtra("LONG_TIME_DURATION", 0);
                    // A time that differs from the last one means playback is moving. For example,
                    // the times 1000, 2000 and 2000 give the play icon, the play icon, then the
                    // pause icon, because the repeated 2000 and any 0 take the else branch.
                    if (time != mTime && time != 0) {
                        seekBar.setProgress(time);
                        tvCurrentTime.setText(Converter
                                .convertMilliseconds(time));
                        imgPlayPause.setImageResource(R.drawable.ic_play);
                    } else {
                        imgPlayPause.setImageResource(R.drawable.ic_pause);
                    }
                    // The time is stored even when it is 0 or unchanged, so the next broadcast is
                    // always compared with the latest one.
                    mTime = time;
                    break;
            }
        }
    };
    /**
     * The song now being edited. It is replaced by onCreate, by the next and previous buttons, and
     * by onActivityResult.
     */
    Song song;
    private boolean isCheckLoadData = true;
    private long songId;
    private List<Song> mSongList;
    private RelativeLayout mLayoutAds;
    private String mPath = "";
    private StorageChooser.Builder mStorageBuilder;
    private StorageChooser mStorageChooser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_audio);
        ButterKnife.bind(this);
        // Without an intent, no song is loaded and bindData never runs, so the receiver is not
        // registered and the fragment is not added.
        if (getIntent() != null) {
            songId = getIntent().getLongExtra("STRING_SONG_ID", 0);
            // An absent list gives an empty list, so the next and previous buttons fall into their
            // catch blocks and show a toast instead of changing songs.
            String data = getIntent().getStringExtra("STRING_SONG_LIST_DATA");
            if (data == null) {
                mSongList = new ArrayList<>();
            } else {
                Log.e("DATA", data);
                // A TypeToken keeps the generic List<Song> type, so Gson builds Song objects
                // rather than maps.
                mSongList = new Gson().fromJson(data, new TypeToken<List<Song>>() {
                }.getType());
            }
            // An id of 0 means the song is not from the database. A file path is then read from
            // STRING_FILE_NAME, and the Song is built from the file's name, its measured duration
            // and the path, with id 0.
            if (songId != 0) {
                song = DatabaseManager.INSTANCE.getSongById(songId);
                Log.e("PATH_DATA", song.getData());
            } else {
                String path = getIntent().getStringExtra("STRING_FILE_NAME");
                File file = new File(path);
                Log.e("PATH_DATA", path);
                song = new Song(0, file.getName(), "", Utils.getDuration
                        (file), path);
            }
            bindData();
        }
        mLayoutAds = findViewById(R.id.layout_ads);
        Ads.loadFullScreenAds(this);
        Ads.loadBannerAds(this, mLayoutAds);
    }

    /**
     * Must run after song is set. It registers the time receiver, puts the waveform for
     * song.getData() into wave_fragment, and sizes the seek bar.
     */
    private void bindData() {
        tvTitle.setText(song.getTitle());
        Log.e(CutAudioActivity.class.getSimpleName(), "" + songId);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_MEDIA_STATE_CHANGE");
        intentFilter.addAction("ACTION_SEND_TIME");
        registerReceiver(mReceiver, intentFilter);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        WaveformFragment waveformFragment = new WaveformFragment();
        Bundle args = new Bundle();
        args.putString("STRING_FILE_NAME", song.getData());
        // The caller's BOOLEAN_IS_ON_RESULT flag is passed to the fragment unchanged, with false
        // when it is absent.
        args.putBoolean("BOOLEAN_IS_ON_RESULT", getIntent().getBooleanExtra("BOOLEAN_IS_ON_RESULT", false));
        waveformFragment.setArguments(args);

        fragmentTransaction.replace(R.id.wave_fragment, waveformFragment);
        fragmentTransaction.commit();

        // The seek bar's maximum is the duration, and the broadcast times are used directly as
        // progress, so both use the same unit that convertMilliseconds formats.
        seekBar.setMax(song.getDuration());

        tvTotalTime.setText(Converter
                .convertMilliseconds(song.getDuration()));
        mTime = -1;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The folder is created on every resume, so it exists even if it was deleted while the
        // activity was in the background.
        createDataFolder();
        if (edtOutput.getText().length() == 0) {
            edtOutput.setText(PATH_DATA);
        }
    }

    private void createDataFolder() {
        File file = new File(PATH_DATA);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @OnClick({R.id.img_file, R.id.img_play_pause, R.id.img_next, R.id.img_back, R.id.img_cut_audio, R.id.img_select_song, R.id.img_prev})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_select_song:
                // Request code 9991 must match the check in onActivityResult, or the picked song
                // is ignored.
                Intent intent = new Intent(this, ListAudioActivity.class);
                intent.putExtra("BOOLEAN_IS_ON_RESULT", true);
                startActivityForResult(intent, 9991);
                break;
            case R.id.img_cut_audio:
                // Both the folder and the file name must be non-empty, or a toast is shown and no
                // broadcast is sent.
                if (edtOutput.getText().toString().length() != 0 && edtFileName.getText().toString().length() != 0) {
                    // The existence check appends .mp3, but the broadcast path does not. For
                    // example, the folder /x and the name a check /x/a.mp3 and send /x/a.
                    File file = new File(edtOutput.getText().toString() + "/" + edtFileName.getText().toString() + ".mp3");
                    if (file.exists()) {
                        Toast.makeText(this, getResources().getString(R.string.file_exists), Toast.LENGTH_LONG).show();
                    } else {
                        Intent cut = new Intent("ACTION_CUT_AUDIO");
                        cut.putExtra("STRING_PATH_SAVE", edtOutput.getText().toString() + "/" + edtFileName.getText().toString());
                        sendBroadcast(cut);
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.directory_or_filename_cannot_empty), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.img_play_pause:
                Log.e(CutAudioActivity.class.getSimpleName(), "PLAY");
                Intent play = new Intent("ACTION_PLAY_SONG");
                sendBroadcast(play);
                break;
            case R.id.img_back:
                onBackPressed();
                break;
            // Before the song changes, the file name, progress and current time are reset, and
            // mTime goes back to -1 so the next time broadcast is treated as new.
            case R.id.img_next: {
                edtFileName.setText("");
                seekBar.setProgress(0);
                tvCurrentTime.setText(Converter
                        .convertMilliseconds(0));
                mTime = -1;
                Intent next = new Intent("ACTION_NEXT_SONG");
                int index = DatabaseManager.INSTANCE.getIndexSongByData(mSongList, song.getData());
                // From the last index this wraps to 0. Otherwise it adds one, so an index of -1
                // also becomes 0. With an empty list, -1 equals size()-1, so the index becomes 0,
                // get throws, and the catch shows the no-next-song toast.
                if (index == mSongList.size() - 1) {
                    index = 0;
                } else {
                    index++;
                }
                try {

                    song = mSongList.get(index);
                    songId = song.getId();
                    tvTitle.setText(song.getTitle());
                    next.putExtra("STRING_FILE_NAME", song.getData());
                    sendBroadcast(next);
                    tvTotalTime.setText(Converter
                            .convertMilliseconds(song.getDuration()));
                    seekBar.setMax(song.getDuration());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.no_next_song, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.img_prev: {
                edtFileName.setText("");
                seekBar.setProgress(0);
                tvCurrentTime.setText(Converter
                        .convertMilliseconds(0));
                mTime = -1;
                // Previous sends the same ACTION_NEXT_SONG action as next. Only the file path it
                // carries differs.
                Intent next = new Intent("ACTION_NEXT_SONG");
                int index = DatabaseManager.INSTANCE.getIndexSongByData(mSongList, song.getData());
                // Wraps from the first song to the last; a song not in the list (-1) also goes to
                // the last. With an empty list the index is -1, get throws, and the catch shows the
                // no-previous-song toast.
                if (index <= 0) {
                    index = mSongList.size() - 1;
                } else {
                    index--;
                }
                try {
                    song = mSongList.get(index);
                    songId = song.getId();
                    tvTitle.setText(song.getTitle());
                    next.putExtra("STRING_FILE_NAME", song.getData());
                    sendBroadcast(next);
                    tvTotalTime.setText(Converter
                            .convertMilliseconds(song.getDuration()));
                    seekBar.setMax(song.getDuration());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.no_previous_song, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.img_file:
                Content dir = new Content();
                dir.setCreateLabel(getResources().getString(R.string.create_folder));
                dir.setInternalStorageText(getResources().getString(R.string.choose_save_directory));
                dir.setCancelLabel(getResources().getString(R.string.cancel));
                dir.setSelectLabel(getResources().getString(R.string.select));
                dir.setOverviewHeading("Choose Drive");

                // The chooser picks a single directory, lets the user add folders or enter a
                // custom path, and uses the framework FragmentManager. Its result arrives through
                // mOnSelectStorage.
                mStorageBuilder = new StorageChooser.Builder();
                mStorageBuilder.withActivity(this)
                        .setType(StorageChooser.DIRECTORY_CHOOSER)
                        .withFragmentManager(getFragmentManager())
                        .withMemoryBar(true)
                        .allowAddFolder(true)
                        .allowCustomPath(true)
                        .disableMultiSelect()
                        .withContent(dir)
                ;

                // Build ChooserDialog using the Builder instance
                mStorageChooser = mStorageBuilder.build();
                mStorageChooser.setOnSelectListener(mOnSelectStorage);
                mStorageChooser.show();
                break;

        }
    }

    /**
     * Only a non-empty path replaces the output folder. A null or empty path leaves the current
     * text unchanged.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves the current song as it is.
        if (requestCode == 9991 && resultCode == RESULT_OK) {
            long songId = data.getLongExtra("STRING_SONG_ID", 0);
            if (songId != 0) {
                Log.e("RESULT", songId + " ");
                song = DatabaseManager.INSTANCE.getSongById(songId);
                String dataSong = data.getStringExtra("STRING_SONG_LIST_DATA");
                Gson gson = new Gson();
                Log.e("RESULT", dataSong + " ");
                // Here the song list is replaced only when a database song was picked. A picked
                // file keeps the previous list for next and previous.
                mSongList = gson.fromJson(dataSong, new TypeToken<List<Song>>() {
                }.getType());
            } else {
                String path = data.getStringExtra("STRING_FILE_NAME");
                Log.e("PATH_FILE1", "" + path);
                File file = new File(path);
                Log.e("PATH_DATA", path);
                song = new Song(0, file.getName(), "", Utils.getDuration
                        (file), path);
            }
            tvTitle.setText(song.getTitle());
            tvTotalTime.setText(Converter
                    .convertMilliseconds(song.getDuration()));
            seekBar.setMax(song.getDuration());
            // The file name is cleared so a name typed for the old song is not reused for the new
            // one.
            edtFileName.setText("");
            // The new song goes to the fragment through ACTION_SEND_AUDIO_DATA.
            Intent intent = new Intent("ACTION_SEND_AUDIO_DATA");
            intent.putExtra("STRING_FILE_NAME", song.getData());
            sendBroadcast(intent);

        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy, so no time broadcast reaches views
        // that are being torn down.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }


}
