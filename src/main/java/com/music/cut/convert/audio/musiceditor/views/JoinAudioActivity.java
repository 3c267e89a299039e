/*
 * Builds an ordered list of audio files, previews them one after another, and joins them into one
 * .mp3 file with FFmpeg. Songs come from the launching intent and from a picker screen, and a cut
 * screen can replace one. Swipes remove or edit entries, and drags reorder mSongList, which the
 * adapter shows. A join runs in a fixed order: the save dialog checks the target, copies every
 * source into the temp folder, opens the progress dialog, and only then starts FFmpeg, whose
 * callbacks drive the circular loader. When the loader's success animation ends, the result is
 * added to MediaStore and a dialog offers to play it, set it as ringtone or share it.
 */
package com.music.cut.convert.audio.musiceditor.views;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codekidlabs.storagechooser.Content;
import com.codekidlabs.storagechooser.StorageChooser;
import com.coremedia.iso.boxes.Container;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;
import com.google.gson.Gson;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.music.cut.convert.audio.musiceditor.R;
import com.music.cut.convert.audio.musiceditor.adapters.SongSwipeAdapter;
import com.music.cut.convert.audio.musiceditor.db.DatabaseManager;
import com.music.cut.convert.audio.musiceditor.helper.RecyclerItemTouchHelper;
import com.music.cut.convert.audio.musiceditor.helper.merge.FilterHeaderTrailerInputStream;
import com.music.cut.convert.audio.musiceditor.helper.merge.ImagePathMarshmallow;
import com.music.cut.convert.audio.musiceditor.interfaces.Callback;
import com.music.cut.convert.audio.musiceditor.models.Song;
import com.music.cut.convert.audio.musiceditor.utils.Ads;
import com.music.cut.convert.audio.musiceditor.utils.PreferencesUtils;
import com.music.cut.convert.audio.musiceditor.utils.Utils;
import com.music.cut.convert.audio.musiceditor.widgets.textviews.TextViewRegular;
import com.music.cut.convert.audio.musiceditor.widgets.textviews.TextViewSemiBold;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.SequenceInputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class JoinAudioActivity extends AppCompatActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.img_folder)
    ImageView imgFolder;
    @BindView(R.id.img_pause_play)
    ImageView imgPausePlay;
    @BindView(R.id.img_join)
    ImageView imgJoin;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_guide)
    ImageView imgGuide;
    @BindView(R.id.tv_empty)
    TextViewRegular tvEmpty;
    @BindView(R.id.tv_got_it)
    TextViewSemiBold tvGotIt;
    /**
     * Name typed in the save dialog, without the .mp3 extension. It is written as the MediaStore
     * TITLE once the join succeeds.
     */
    private String nameOutPut = "";

    private List<Song> mSongList;
    private SongSwipeAdapter mAdapter;
    private StorageChooser.Builder mStorageBuilder;
    private StorageChooser mStorageChooser;
    /**
     * Default output folder shown in the save dialog. onCreate creates it, and the temp folder
     * below, if they are missing.
     */
    private final String PATH_DATA = Environment.getExternalStorageDirectory() + "/MusicEditor/JoinAudio";
    /**
     * Holds the copies made for each join, named audio0, audio1 and so on. FFmpeg reads these
     * copies and they are deleted after a successful join.
     */
    private final String PATH_DATA_TEMP = Environment.getExternalStorageDirectory() + "/MusicEditor/temp";
    /**
     * True while the preview should run. The play button toggles it, and stopMediaPlayer and a
     * failed player setup clear it.
     */
    private boolean isPlaying = false;
    private MediaPlayer mMediaplayer;
    /**
     * Index in mSongList of the song being previewed. It moves forward on each completion and
     * wraps back to 0.
     */
    private int indexSong = 0;
    /**
     * Created by showDialogProgress. onBackPressed checks whether it is showing, and the FFmpeg
     * callbacks drive mCircleLoading inside it.
     */
    private Dialog mProgressDialog;
    private AnimatedCircleLoadingView mCircleLoading;
    /**
     * Sum of Utils.getDuration over the files being joined. It is reset at the start of each merge
     * and is the divisor for the progress percentage.
     */
    private int mTotalDuration = 0;
    private List<File> temp;
    /**
     * Target file chosen in the save dialog. The animation listener reads it after the join to add
     * the result to MediaStore and to build the share Uri.
     */
    private File resultFile;
    private RelativeLayout mLayoutAds;
    private ArrayList<File> fileList;
    /**
     * Index of the song last swiped right. The cut-screen result overwrites it with an index
     * looked up by file name.
     */
    private int mPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_join_audio);

        ButterKnife.bind(this);
        // The guide overlay is shown full screen on the first launch only, because the preference
        // is cleared straight after.
        boolean isFirst = PreferencesUtils.getBooleanPreference("BOOLEAN_SHOW_GUIDE", this, true);
        if (isFirst) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            imgGuide.setVisibility(View.VISIBLE);
            tvGotIt.setVisibility(View.VISIBLE);
            PreferencesUtils.saveBooleanPreferences("BOOLEAN_SHOW_GUIDE", false, this);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            imgGuide.setVisibility(View.GONE);
            tvGotIt.setVisibility(View.GONE);
        }
        mSongList = new ArrayList<>();
        // When launched with a file path, the list starts with that one song. Id 0 marks a song
        // known only by its path, not one loaded through DatabaseManager.
        if (getIntent().getExtras() != null) {
            String file = getIntent().getStringExtra("STRING_FILE_NAME");
            File fileSong = new File(file);
            Song song = new Song(0, fileSong.getName(), "", Utils.getDuration(fileSong), fileSong.getAbsolutePath());
            mSongList.add(song);
        }
        if (isPlaying) {
            imgPausePlay.setImageResource(R.drawable.ic_pause_join);
        } else {
            imgPausePlay.setImageResource(R.drawable.ic_play_join);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Vertical drags reorder rows and horizontal swipes go to mSwipeListener. Both swipe
        // directions get the primary colour and an icon behind the row.
        RecyclerItemTouchHelper touchHelperCallback = new RecyclerItemTouchHelper.Builder(ItemTouchHelper.DOWN | ItemTouchHelper.UP, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT)
                .bgColorSwipeLeft(getResources().getColor(R.color.colorPrimary))
                .bgColorSwipeRight(getResources().getColor(R.color.colorPrimary))
                .drawableSwipeRight(getResources().getDrawable(R.drawable.ic_trash))
                .drawableSwipeLeft(getResources().getDrawable(R.drawable.ic_edit))
                .setSwipeEnabled(true).setDragEnabled(true)
                .onItemSwipeListener(mSwipeListener).build();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchHelperCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // mkdirs also creates the missing MusicEditor parent, so the save dialog's default folder
        // and the copy step both have a folder to write into.
        File fileOutput = new File(PATH_DATA);
        if (!fileOutput.exists()) {
            fileOutput.mkdirs();
        }

        File fileTemp = new File(PATH_DATA_TEMP);
        if (!fileTemp.exists()) {
            fileTemp.mkdirs();
        }

        mLayoutAds = findViewById(R.id.layout_ads);
        Ads.loadFullScreenAds(this);
        Ads.loadBannerAds(this, mLayoutAds);
    }

    private Callback.OnSwipeListener mSwipeListener = new Callback.OnSwipeListener() {
        @Override
        public void onItemSwipe(int direction, int pos) {
            // The preview is stopped before either action changes what the list holds.
            stopMediaPlayer();
            Log.e("SWIPE", direction + "");
            // Left removes the item. Right opens the cut screen for it.
            if (direction == ItemTouchHelper.LEFT) {
                Log.e("SWIPE", "LEFT");
                mSongList.remove(pos);
                mAdapter.notifyItemRemoved(pos);
            } else if (direction == ItemTouchHelper.RIGHT) {
                // mPosition is set here, but the result handler looks the index up again from the
                // returned file name.
                mPosition = pos;
                Log.e("SWIPE", "RIGHT");
                Intent intent = new Intent(JoinAudioActivity.this, CutAudioActivity.class);
                if (mSongList.get(pos).getId() != 0) {
                    intent.putExtra("STRING_SONG_ID", mSongList.get(pos).getId());
                } else {
                    intent.putExtra("STRING_FILE_NAME", mSongList.get(pos).getData());
                }
                // The whole list goes along as JSON together with the result flag. The answer
                // comes back to onActivityResult under request code 1000.
                String dataList = new Gson().toJson(mSongList);
                intent.putExtra("STRING_SONG_LIST_DATA", dataList);
                intent.putExtra("BOOLEAN_IS_ON_RESULT", true);
                startActivityForResult(intent, 1000);
            }
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // The item is moved one step at a time by adjacent swaps. Moving from 0 to 2 swaps
            // (0,1) then (1,2): item A of A,B,C ends at index 2, giving B,C,A, which matches the
            // single notifyItemMoved below.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mSongList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mSongList, i, i - 1);
                }
            }
            Log.e("POSITION", fromPosition + " " + toPosition);
            mAdapter.notifyItemMoved(fromPosition, toPosition);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // A new adapter is bound on each resume while the list has songs, so changes made on other
        // screens show up. With no songs, the empty text replaces the list.
        if (mSongList.size() > 0) {
            Log.e("LIST_SIZE", mSongList.size() + "");
            tvEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mAdapter = new SongSwipeAdapter(this, mSongList);
            recyclerView.setAdapter(mAdapter);
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.img_folder, R.id.img_pause_play, R.id.img_join, R.id.img_back})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.img_back:
                stopMediaPlayer();
                onBackPressed();
                break;
            case R.id.img_folder:
                stopMediaPlayer();
                intent = new Intent(this, ListAudioActivity.class);
                intent.putExtra("BOOLEAN_IS_ON_RESULT", true);
                intent.putExtra("BOOLEAN_IS_MULTI_CHECK", true);
                // Multi-select picker. Its answer arrives under request code 9991, either as one
                // song with RESULT_OK or as an array of ids with result code 2000.
                startActivityForResult(intent, 9991);
                break;
            case R.id.img_join:
                stopMediaPlayer();
                // A join needs at least two songs. With fewer, only a toast is shown and no dialog
                // opens.
                if (mSongList.size() < 2) {
                    Toast.makeText(this, getResources().getString(R.string.can2), Toast.LENGTH_SHORT).show();
                } else {
                    showDialogInput();
                }
                break;
            case R.id.img_pause_play:
                // With an empty list, the button can still stop a running preview. Otherwise it
                // toggles between starting at indexSong and stopping.
                if (mSongList.size() < 1 && !isPlaying) {
                    Toast.makeText(this, getResources().getString(R.string.can1), Toast.LENGTH_SHORT).show();
                } else {
                    if (isPlaying) {
                        isPlaying = false;
                        imgPausePlay.setImageResource(R.drawable.ic_play_join);
                        stopMediaPlayer();
                    } else {
                        isPlaying = true;
                        imgPausePlay.setImageResource(R.drawable.ic_pause_join);
                        setUpMediaPlayer();
                    }
                }
                break;
        }
    }

    /**
     * Plays mSongList[indexSong] and moves on to the next song on completion, so the preview loops
     * through the list. With three songs the order is 0, 1, 2, 0 and so on. The old player is
     * released before a new one is made.
     */
    private void setUpMediaPlayer() {
        if (mMediaplayer != null) {
            mMediaplayer.release();
        }
        mMediaplayer = new MediaPlayer();
        try {
            mMediaplayer.setDataSource(mSongList.get(indexSong).getData());
            mMediaplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaplayer.start();
                }
            });
            mMediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (indexSong >= mSongList.size() - 1) {
                        indexSong = 0;
                    } else {
                        indexSong++;
                    }
                    setUpMediaPlayer();
                }
            });
            // prepare() is the blocking variant, so errors from both setDataSource and prepare
            // land in the catch below, which resets the play state and icon.
            mMediaplayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            isPlaying = false;
            imgPausePlay.setImageResource(R.drawable.ic_play_join);
        }
    }

    /**
     * Acts only while the player is actually playing: it stops the player, rewinds the playlist to
     * the first song and resets the icon. A stopped player is kept, and the next setUpMediaPlayer
     * releases it.
     */
    private void stopMediaPlayer() {
        if (mMediaplayer != null) {
            if (mMediaplayer.isPlaying()) {
                mMediaplayer.stop();
                indexSong = 0;
                isPlaying = false;
                imgPausePlay.setImageResource(R.drawable.ic_play_join);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the native player when the activity goes. A preview that is still running ends
        // here.
        if (mMediaplayer != null) {
            mMediaplayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the guide overlay. While the join progress dialog shows, it only
        // repeats the "underway" toast. Otherwise the activity closes as usual.
        if (imgGuide.getVisibility() == View.VISIBLE) {
            imgGuide.setVisibility(View.GONE);
            tvGotIt.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else if (mProgressDialog != null && mProgressDialog.isShowing()) {
            Toast.makeText(this, R.string.the_join_audio_underway, Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }

    private void mergeSongs(File outputFile, List<File> files) {
        stopMediaPlayer();
        Log.e("FILE", files.size() + "");
        FileOutputStream fos = null;
        FileInputStream fis = null;
        SequenceInputStream sis = null;
        try {
            fos = new FileOutputStream(outputFile);
            fis = new FileInputStream(outputFile);
            for (File file : files) {
                if (file.exists()) {
                    Log.e("FILE", file.getAbsolutePath());
                    FileInputStream fisTemp = new FileInputStream(file);
                    sis = new SequenceInputStream(fis, fisTemp);
                    byte[] buf = new byte[4096];
                    try {
                        int l;
                        while ((l = fisTemp.read(buf)) != -1) {
                            fos.write(buf, 0, l);
                        }
                    } finally {
                        fisTemp.close();
                        sis.close();
                    }
                } else {
                    Log.e("EX", file.getAbsolutePath());
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException exc) {
                exc.printStackTrace();
            }
        }
    }

    public boolean mergeMediaFiles(boolean isAudio, final String outputFilePath) {
        try {
            String MEDIA_TYPE = isAudio ? "soun" : "vide";
            List<Movie> listMovies = new ArrayList<>();

            for (Song song : mSongList) {
                Log.e("PATH", song.getData());
                listMovies.add(MovieCreator.build(song.getData()));
            }
            List<Track> listTracks = new LinkedList<>();
            for (Movie movie : listMovies) {
                for (Track track : movie.getTracks()) {
                    if (track.getHandler().equals(MEDIA_TYPE)) {
                        listTracks.add(track);
                    }
                }
            }
            Movie outputMovie = new Movie();
            if (!listTracks.isEmpty()) {
                outputMovie.addTrack(new AppendTrack(listTracks.toArray(new Track[listTracks.size()])));
            }
            Container container = new DefaultMp4Builder().build(outputMovie);
            FileChannel fileChannel = new RandomAccessFile(String.format(outputFilePath), "rw").getChannel();
            container.writeContainer(fileChannel);
            fileChannel.close();
            return true;
        } catch (IOException e) {
            Log.e("ERROR", "Error merging media files. exception: " + e.getMessage());
            return false;
        }
    }

    private File mergeAudio(File result, List<Song> songList) {
        File[] file = new File[songList.size()];
        FileInputStream[] fileInputStream = new FileInputStream[songList.size()];
        FilterHeaderTrailerInputStream[] fhtis = new FilterHeaderTrailerInputStream[songList.size()];
        Vector<FilterHeaderTrailerInputStream> vector = new Vector<FilterHeaderTrailerInputStream>();
        try {
            for (int i = 0; i < songList.size(); i++) {
                Uri uriFile = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".my.package.name.provider", new File(songList.get(i).getData()));
                file[i] = new File(ImagePathMarshmallow.getPath(this, uriFile));
                fileInputStream[i] = new FileInputStream(file[i]);
                fhtis[i] = new FilterHeaderTrailerInputStream(fileInputStream[i]);
                vector.add(fhtis[i]);
            }

            File destination = new File(Environment.getExternalStorageDirectory() + "/AudioMerger/");
            if (!destination.exists()) {
                destination.mkdir();
            }

            if (!result.exists())
                result.createNewFile();

            Enumeration<FilterHeaderTrailerInputStream> enumeration = vector.elements();
            SequenceInputStream sequenceInputStream = new SequenceInputStream(enumeration);
            FileOutputStream fileOutputStream = new FileOutputStream(result);
            int temp = 0;
            while ((temp = sequenceInputStream.read()) != -1) {
                Log.e("PROGRESS_JOIN", temp + "");
                fileOutputStream.write(temp);
            }

            fileOutputStream.close();
            sequenceInputStream.close();

            for (int i = 0; i < songList.size(); i++) {
                fileInputStream[i].close();
                fhtis[i].close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both result codes are handled before onResume runs, and onResume then binds a fresh
        // adapter anyway when the list is not empty.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9991) {
            if (resultCode == RESULT_OK) {
                // A non-zero id is loaded from DatabaseManager. Id 0 means the picker returned a
                // bare path, so the song is built from the file with its measured duration.
                long songId = data.getLongExtra("STRING_SONG_ID", 0);
                Song song;
                if (songId != 0) {
                    song = DatabaseManager.INSTANCE.getSongById(songId);
                } else {
                    String fileName = data.getStringExtra("STRING_FILE_NAME");
                    Log.e("PATH_FILE1", fileName + "");
                    File file = new File(fileName);
                    Log.e("PATH_DATA", fileName);
                    song = new Song(0, file.getName(), "", Utils.getDuration(file), fileName);
                }
                mSongList.add(song);
                Log.e("RESULT", songId + " id");
            } else if (resultCode == 2000) {
                // Result code 2000 carries several database ids. They are added in the order of
                // the array.
                long[] songId = data.getLongArrayExtra("STRING_SONG_ID");
                Log.e("RESULT", songId.length + " length");
                for (int i = 0; i < songId.length; i++) {
                    Log.e("RESULT", songId[i] + " ");
                    mSongList.add(DatabaseManager.INSTANCE.getSongById(songId[i]));
                }
            }
            // The adapter is null when the activity started with an empty list, so it is created
            // here before the notify call.
            if (mAdapter == null) {
                tvEmpty.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                mAdapter = new SongSwipeAdapter(this, mSongList);
                recyclerView.setAdapter(mAdapter);
            }
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                String pathSave = data.getStringExtra("STRING_PATH_SAVE");
                String fileName = data.getStringExtra("STRING_FILE_NAME");
                // The song to replace is found by the file name the cut screen returns, not by the
                // index stored when the user swiped.
                mPosition = DatabaseManager.INSTANCE.getIndexSongByData(mSongList, fileName);
                Song song = mSongList.get(mPosition);
                File file = new File(pathSave);
                // The edited song becomes a path-only song (id 0) that points at the saved cut.
                song.setId(0);
                song.setTitle(file.getName());
                song.setDuration(Utils.getDuration(file));
                song.setData(pathSave);
                // The song is inserted again at its index and the old slot, pushed to index+1, is
                // removed, so the list keeps its length and order.
                mSongList.add(mPosition, song);
                mSongList.remove(mPosition + 1);
                Log.e("NEW_DATA", pathSave + " " + mSongList.size());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showDialogInput() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_input_join);
        final EditText edtPath = dialog.findViewById(R.id.edt_output);
        // The path field starts at the default output folder. The storage chooser below can
        // replace it.
        edtPath.setText(PATH_DATA);
        final EditText edtName = dialog.findViewById(R.id.edt_file_name);
        View imgSearch = dialog.findViewById(R.id.img_file);
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Content content = new Content();
                content.setCreateLabel(getResources().getString(R.string.create_folder));
                content.setInternalStorageText(getResources().getString(R.string.choose_save_directory));
                content.setCancelLabel(getResources().getString(R.string.cancel));
                content.setSelectLabel(getResources().getString(R.string.select));
                content.setOverviewHeading("Choose Drive");
                mStorageBuilder = new StorageChooser.Builder()
                        .withActivity(JoinAudioActivity.this)
                        .setType(StorageChooser.DIRECTORY_CHOOSER).withFragmentManager(getFragmentManager()).withMemoryBar(true).allowAddFolder(true)
                        .allowCustomPath(true).disableMultiSelect().withContent(content);
                mStorageChooser = mStorageBuilder.build();
                mStorageChooser.setOnSelectListener(new StorageChooser.OnSelectListener() {
                    @Override
                    public void onSelect(String path) {
                        // Only a non-empty choice replaces the path, so a chooser that returns
                        // nothing keeps the current value.
                        if (path != null) {
                            if (path.length() > 0) {
                                edtPath.setText(path);
                            }
                        }
                    }
                });
                mStorageChooser.show();
            }
        });
        dialog.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the folder and the name are required. An empty field keeps the dialog open
                // with a toast.
                if (edtPath.getText().toString().length() == 0 || edtName.getText().toString().length() == 0) {
                    Toast.makeText(JoinAudioActivity.this, getResources().getString(R.string.directory_or_filename_cannot_empty), Toast.LENGTH_SHORT).show();
                } else {
                    nameOutPut = edtName.getText().toString();
                    // The target is folder + "/" + name + ".mp3". For example, folder
                    // /sdcard/Music and name mix give /sdcard/Music/mix.mp3. An existing file is
                    // never overwritten: the dialog stays open with a toast.
                    resultFile = new File(edtPath.getText().toString() + "/" + edtName.getText().toString() + ".mp3");
                    if (resultFile.exists()) {
                        Toast.makeText(JoinAudioActivity.this, getResources().getString(R.string.file_exists), Toast.LENGTH_LONG).show();
                    } else {
                        // The sources are copied in list order, so copy i becomes input i of the
                        // FFmpeg command, and the join keeps the order shown on screen.
                        fileList = new ArrayList<>();
                        for (int i = 0; i < mSongList.size(); i++) {
                            Log.e("JOIN", mSongList.get(i).getData());
                            File fileSong = new File(mSongList.get(i).getData());
                            // Copies are named "audio" plus the index plus the extension of the
                            // source's name, if it has one, e.g. /temp/audio0.mp3, so each join
                            // overwrites the copies from the last one.
                            int dot = fileSong.getName().lastIndexOf(".");
                            File fileTemp = new File(PATH_DATA_TEMP + "/" + "audio" +
                                    i + (dot < 0 ? "" : fileSong.getName().substring(dot)));
                            try {
                                copy(fileSong, fileTemp);
                                Log.e("JOIN", fileTemp.getPath());
                            } catch (IOException e) {
                                e.printStackTrace();
                                // No stale copy of an earlier join may stand in for this song.
                                fileTemp.delete();
                            }
                            // The temp file is added even when the copy failed; FFmpeg then finds
                            // it missing and the join fails.
                            fileList.add(fileTemp);
                        }
                        // The progress dialog must exist before the merge starts. Every FFmpeg
                        // callback uses mCircleLoading, and its animation listener reads
                        // resultFile and nameOutPut, which are set above.
                        showDialogProgress();
                        mergeAudioUltimate(resultFile, fileList);
                        Log.e("JOIN", mSongList.size() + " " + resultFile.length());
                        dialog.dismiss();
                    }
                }
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Copies byte for byte in 1 KB chunks, creating or truncating dst. Both streams are closed
     * even if a read or write throws, and the exception then goes to the caller.
     */
    public static void copy(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src)) {
            try (OutputStream out = new FileOutputStream(dst)) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
    }

    private void showDialogExport(final Uri uriOutput) {
        Log.e("URI_OUT", uriOutput.toString());
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_after_out_file);
        // Opens the result in any audio player. The read grant lets the player open a FileProvider
        // Uri.
        dialog.findViewById(R.id.img_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(uriOutput, "audio/*");
                startActivity(intent);
            }
        });
        dialog.findViewById(R.id.img_ringtone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the ringtone writes system settings. From Android 6 on this needs the
                // WRITE_SETTINGS grant, so without it the user is sent to that settings screen and
                // must tap again afterwards. Older versions write directly, and any exception
                // there becomes a failure toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(JoinAudioActivity.this)) {   //Nếu chưa được cấp quyền
                        Intent goToSettings = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        startActivity(goToSettings);  //Dẫn đến màn hình setting để bật cấp quyền
                    } else {
                        try {
                            RingtoneManager.setActualDefaultRingtoneUri(JoinAudioActivity.this, RingtoneManager.TYPE_RINGTONE, uriOutput);
                            Toast.makeText(JoinAudioActivity.this, R.string.set_ringtone_success, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(JoinAudioActivity.this, R.string.set_ringtone_fail, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    try {
                        RingtoneManager.setActualDefaultRingtoneUri(JoinAudioActivity.this, RingtoneManager.TYPE_RINGTONE, uriOutput);
                        Toast.makeText(JoinAudioActivity.this, R.string.set_ringtone_success, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(JoinAudioActivity.this, R.string.set_ringtone_fail, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // Shares the result Uri through the system chooser as an audio stream.
        dialog.findViewById(R.id.img_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentShare = new Intent(Intent.ACTION_SEND);
                intentShare.setType("audio/*");
                intentShare.putExtra(Intent.EXTRA_STREAM, uriOutput);
                startActivity(Intent.createChooser(intentShare, getResources().getString(R.string.share)));
            }
        });
        dialog.show();
    }

    /**
     * Builds and runs one FFmpeg concat command over the copied files. For two copies the
     * arguments are: -i .../temp/audio0.mp3 -i .../temp/audio1.mp3 -filter_complex
     * [0:0][1:0]concat=n=2:v=0:a=1[out] -map [out], followed by the output path.
     */
    private void mergeAudioUltimate(final File audio, List<File> list) {
        String cmd = "";
        for (int i = 0; i < list.size(); i++) {
            Log.e("JOIN_AUDIO", "" + list.get(i).getPath());
            if (i == 0) {
                // Only the first input skips the leading space, so splitting on single spaces
                // yields no empty arguments.
                cmd += "-i " + list.get(i).getPath();
            } else {
                cmd += " -i " + list.get(i).getPath();
            }
        }

        cmd += " -filter_complex ";

        mTotalDuration = 0;
        // Each input gives its first stream, [i:0], to the filter, and its duration to
        // mTotalDuration.
        for (int i = 0; i < list.size(); i++) {
            cmd += "[" + i + ":" + 0 + "]";
            mTotalDuration += Utils.getDuration(list.get(i));
        }

        // concat with v=0 and a=1 outputs one audio stream labelled out, and -map makes it the
        // only stream written to the output file.
        cmd += "concat=n=" + list.size() + ":v=0:a=1[out]" + " -map " + "[out]";
        Log.e("JOIN_AUDIO_CMD", cmd + " " + audio.getPath());
        // The output path is appended as a single argument so spaces in it stay intact
        String[] cmdParts = cmd.split(" ");
        String[] cmdMerge = Arrays.copyOf(cmdParts, cmdParts.length + 1);
        cmdMerge[cmdParts.length] = audio.getPath();
        try {
            FFmpeg.getInstance(this).execute(cmdMerge, new FFmpegExecuteResponseHandler() {
                @Override
                public void onStart() {
                    // The loader switches to determinate mode so onProgress can set percentages.
                    mCircleLoading.startDeterminate();
                }

                @Override
                public void onProgress(String message) {
                    Log.e("PROGRESS_JOIN", message);

                    Log.e("CONVERT_PATH_PROGRESS", message);
                    try {
                        // Takes the eight characters after "time=" as HH:MM:SS. For example,
                        // "time=00:01:30.25" gives 00:01:30, which is 90 seconds.
                        String strTime = message.substring(message.indexOf("time=")).substring(5, 13);
                        Log.e("CONVERT_PATH", strTime + " ");
                        String[] arr = strTime.split(":");
                        Log.e("CONVERT_PATH", arr.length + "");
                        long intTime = Integer.parseInt(arr[0]) * 3600 + Integer.parseInt(arr[1]) * 60 +
                                Integer.parseInt(arr[2]);
                        // Seconds become milliseconds before being compared with mTotalDuration.
                        // If the total is 180000, then 90000 * 100 / 180000 = 50 percent.
                        intTime *= 1000;
                        Log.e("CONVERT_PATH", intTime + " " + mTotalDuration);
                        mCircleLoading.setPercent((int) (intTime * 100 / mTotalDuration));
                    } catch (Exception e) {
                        // A line without "time=" makes indexOf return -1 and substring throw, and
                        // a zero total throws on the division. Such lines are only logged and
                        // skipped.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(String message) {
                    Log.e("PROGRESS_JOIN_SUCCESS", message);
                    // The loader is forced to full before stopOk, so its success animation
                    // finishes. The listener in showDialogProgress then handles the result.
                    mCircleLoading.setPercent(100);
                    mCircleLoading.stopOk();
                    // Temp copies are deleted only on success.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).exists()) {
                            list.get(i).delete();
                        }
                    }
                }

                @Override
                public void onFailure(String message) {
                    Log.e("PROGRESS_JOIN_FAILURE", message);
                    // When the failure animation ends, the listener gets isSuccess false and only
                    // dismisses the dialog.
                    mCircleLoading.stopFailure();
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (Exception e) {
            // A command that cannot be started is shown as a failure on the loader, the same as a
            // failed run.
            e.printStackTrace();
            mCircleLoading.stopFailure();
        }
    }

    private void showDialogProgress() {
        mProgressDialog = new Dialog(this);
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mProgressDialog.setContentView(R.layout.dialog_progress_convert);
        // Touches outside the dialog, and the back key through setCancelable below, cannot close
        // it while FFmpeg runs. Only the animation listener dismisses it.
        mProgressDialog.setCanceledOnTouchOutside(false);
        TextView tvTitle = mProgressDialog.findViewById(R.id.tv_01);
        tvTitle.setText(R.string.join_audio);
        mCircleLoading = mProgressDialog.findViewById(R.id.circle_loading_view);
        mCircleLoading.setAnimationListener(new AnimatedCircleLoadingView.AnimationListener() {
            @Override
            public void onAnimationEnd(boolean isSuccess) {
                mProgressDialog.dismiss();
                if (isSuccess) {
                    // The result is registered as a ringtone-type audio entry, titled with the
                    // typed name and with the app name as artist.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, resultFile.getAbsolutePath());
                    values.put(MediaStore.MediaColumns.TITLE, nameOutPut);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                    values.put(MediaStore.MediaColumns.SIZE, resultFile.length());
                    values.put(MediaStore.Audio.Media.ARTIST, getResources().getString(R.string.app_name));
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(resultFile.getAbsolutePath());
                    // Any older MediaStore row for the same path is deleted first, so the insert
                    // does not leave two entries for one file.
                    getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{resultFile.getAbsolutePath()});
                    Log.e("RESULT_URI", uri.toString() + " " + resultFile.getAbsolutePath());
                    Uri newUri = getContentResolver().insert(uri, values);
                    // newUri is null if the insert is refused; the file is then offered through
                    // the app's own FileProvider.
                    if (newUri == null) {
                        // A missing insert falls back to the app's FileProvider Uri, the same
                        // authority used in mergeAudio, so the export dialog always receives a
                        // Uri.
                        newUri = FileProvider.getUriForFile(JoinAudioActivity.this, getApplicationContext().getPackageName() + ".my.package.name.provider", resultFile);
                    }
                    Log.e("RESULT_URI", uri.toString() + " " + resultFile.getAbsolutePath() + " " + newUri.toString());
                    showDialogExport(newUri);
                }
            }
        });
        mProgressDialog.setCancelable(false);
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back only shows a toast, on key release. Returning false leaves the key
                // unconsumed, but the non-cancelable dialog still stays open.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Toast.makeText(JoinAudioActivity.this, R.string.the_join_audio_underway, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
        mProgressDialog.show();
    }

    /**
     * Closes the guide overlay and leaves full screen, the same steps onBackPressed takes while
     * the guide is showing.
     */
    @OnClick(R.id.tv_got_it)
    public void onViewClicked() {
        imgGuide.setVisibility(View.GONE);
        tvGotIt.setVisibility(View.GONE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }
}
