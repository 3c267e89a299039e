/*
 * Shows the songs held by DatabaseManager in a searchable list and passes the chosen song on,
 * either back to the caller as an activity result or forward to the cut or convert screen. Intent
 * extras read in onCreate pick the mode. BOOLEAN_IS_ON_RESULT returns a result,
 * BOOLEAN_IS_MULTI_CHECK lets long touches build a selection that the done icon returns with code
 * 2000, and otherwise ACTION_NAME picks the next activity. onResume reloads the list and rebuilds
 * the adapter each time, and the search box filters that adapter as the text changes. A file
 * picker passes on a path from storage the same way, and the back key first leaves multi-check,
 * then closes search, and only then leaves the screen.
 */
package com.music.cut.convert.audio.musiceditor.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codekidlabs.storagechooser.Content;
import com.codekidlabs.storagechooser.StorageChooser;
import com.google.gson.Gson;
import com.music.cut.convert.audio.musiceditor.R;
import com.music.cut.convert.audio.musiceditor.adapters.SongAdapter;
import com.music.cut.convert.audio.musiceditor.db.DatabaseManager;
import com.music.cut.convert.audio.musiceditor.interfaces.Callback.OnClickItemListener;
import com.music.cut.convert.audio.musiceditor.interfaces.Callback.OnLongTouchItemListener;
import com.music.cut.convert.audio.musiceditor.models.Song;
import com.music.cut.convert.audio.musiceditor.utils.Ads;
import com.music.cut.convert.audio.musiceditor.widgets.textviews.TextViewRegular;
import com.music.cut.convert.audio.musiceditor.widgets.textviews.TextViewSemiBold;

import java.util.ArrayList;
import java.util.List;

public class ListAudioActivity extends AppCompatActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_empty)
    TextViewRegular tvEmpty;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.img_folder)
    ImageView imgFolder;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.layout_search)
    RelativeLayout layoutSearch;
    @BindView(R.id.tv_title)
    TextViewSemiBold tvTitle;
    @BindView(R.id.img_done)
    ImageView imgDone;
    /**
     * Rebuilt from DatabaseManager in onResume and when search closes; item positions from the
     * adapter callbacks are used as indexes into this list.
     */
    private List<Song> mSongList;
    private StorageChooser mStorageChooser;
    private StorageChooser.Builder mStorageBuilder;
    private SongAdapter mAdapter;
    /**
     * Read from the launching intent; when true, a picked song is returned to the caller with
     * setResult instead of opening another screen.
     */
    private boolean isOnResult = false;
    /**
     * Read from the launching intent; long touches only build a selection when this is true.
     */
    private boolean isMultiCheck = false;
    /**
     * Songs ticked in multi-check mode, in the order they were ticked; the done icon turns this
     * list into the returned id array.
     */
    private List<Song> mListSongCheck = new ArrayList<>();
    private RelativeLayout mLayoutAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_audio);
        ButterKnife.bind(this);
        // Both extras default to false, so a plain launch such as MainActivity's opens the cut or
        // convert screen when a song is tapped.
        if (getIntent() != null) {
            isOnResult = getIntent().getBooleanExtra("BOOLEAN_IS_ON_RESULT", false);
            isMultiCheck = getIntent().getBooleanExtra("BOOLEAN_IS_MULTI_CHECK", false);
        }
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // no adapter exists while the song list is empty
                if (mAdapter == null) {
                    return;
                }

                // An empty query sends "" to the filter, which brings back the full list, and
                // focus leaves the list.
                if (TextUtils.isEmpty(charSequence)) {
                    mAdapter.getFilter().filter("");
                    recyclerView.clearFocus();
                } else {
                    mAdapter.getFilter().filter(charSequence.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The banner is placed in the layout_ads container, which is looked up directly because it
        // has no bound field.
        mLayoutAds =  findViewById(R.id.layout_ads);
        Ads.loadFullScreenAds(this);
        Ads.loadBannerAds(this,mLayoutAds);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The list and a new adapter are rebuilt on every resume, so the screen shows
        // DatabaseManager's current list and the adapter starts with multi-check off.
        mSongList = DatabaseManager.INSTANCE.getSongList();

        if (mSongList.size() > 0) {
            tvEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = getDataAdapter();
            recyclerView.setAdapter(mAdapter);
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * Builds an adapter over the current mSongList with multi-check off and both item listeners
     * attached; onResume and the search-closing back press both replace the RecyclerView's adapter
     * with its result.
     */
    private SongAdapter getDataAdapter() {
        SongAdapter songAdapter = new SongAdapter(this, mSongList);
        songAdapter.setMultiCheck(false);
        songAdapter.setOnClickItemListener(mOnClickItemListener);
        songAdapter.setOnLongTouchItemListener(mOnLongTouchItemListener);
        return songAdapter;
    }


    /**
     * On a tap in result mode, sends back the song id and the whole list as Gson JSON with
     * RESULT_OK. Otherwise it opens CutAudioActivity for ACTION_CUT_AUDIO, also with the list
     * JSON, or ConvertAudioActivity for ACTION_CONVERT_AUDIO. Any other action opens
     * CutAudioActivity, and this screen finishes in every case.
     */
    private OnClickItemListener mOnClickItemListener = new OnClickItemListener() {
        @Override
        public void onClickItem(int position) {
            Song song = mSongList.get(position);
            if (isOnResult) {
                Log.e("OnClick", "ON_CLICK");
                // The launching intent is reused as the result, so its original extras travel back
                // along with the new ones.
                Intent intent = getIntent();
                intent.putExtra("STRING_SONG_ID", song.getId());
                intent.putExtra("STRING_SONG_LIST_DATA", new Gson().toJson(mSongList));

                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                Intent intent;
                // Outside result mode the ACTION_NAME extra must be set, because equals is called
                // directly on the value getStringExtra returns.
                if (getIntent().getStringExtra("ACTION_NAME").equals("ACTION_CUT_AUDIO")) {
                    intent = new Intent(ListAudioActivity.this, CutAudioActivity.class);
                    intent.putExtra("STRING_SONG_LIST_DATA", new Gson().toJson(mSongList));
                } else if (getIntent().getStringExtra("ACTION_NAME").equals("ACTION_CONVERT_AUDIO")) {
                    intent = new Intent(ListAudioActivity.this, ConvertAudioActivity.class);
                } else {
                    intent = new Intent(ListAudioActivity.this, CutAudioActivity.class);
                }

                intent.putExtra("STRING_SONG_ID", song.getId());
                startActivity(intent);
                finish();
            }


        }
    };

    /**
     * Acts only in multi-check mode while the search box is closed. It swaps the folder and search
     * icons for the done icon and adds the song when it is checked or removes it when it is
     * unchecked. Then it puts the adapter into multi-check mode and redraws every row.
     */
    private OnLongTouchItemListener mOnLongTouchItemListener = new OnLongTouchItemListener() {
        @Override
        public void onLongTouch(int position, boolean check) {
            if (isMultiCheck && layoutSearch.getVisibility() != View.VISIBLE) {
                imgDone.setVisibility(View.VISIBLE);
                imgFolder.setVisibility(View.GONE);
                imgSearch.setVisibility(View.GONE);
                Song song = mSongList.get(position);
                if (!check) {
                    // drop the unchecked song from the selection
                    int index = -1;
                    for (int i = 0; i < mListSongCheck.size(); i++) {
                        if (mListSongCheck.get(i).getId() == song.getId()) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        mListSongCheck.remove(index);
                    }

                } else {
                    // Adding does not look for duplicates, so a song checked twice is stored twice
                    // and its id appears twice in the done result.
                    mListSongCheck.add(song);
                    Log.e("CHECK_LIST", mListSongCheck.size() + " ");
                }

                mAdapter.setMultiCheck(true);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @OnClick({R.id.img_folder, R.id.img_search, R.id.img_back, R.id.img_done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.img_folder:
                // The folder icon opens a storage chooser for a single audio file, with custom
                // paths allowed and labels taken from string resources; the chosen path goes to
                // mOnSelectStorage.
                Content content = new Content();
                content.setCreateLabel(getResources().getString(R.string.create_folder));
                content.setInternalStorageText(getResources().getString(R.string.choose_audio_file));
                content.setCancelLabel(getResources().getString(R.string.cancel));
                content.setSelectLabel(getResources().getString(R.string.select));
                content.setOverviewHeading("Choose Drive");

                mStorageBuilder = new StorageChooser.Builder();
                mStorageBuilder.withActivity(this)
                        .setType("file")
                        .withFragmentManager(getFragmentManager())
                        .withMemoryBar(true)
                        .allowCustomPath(true)
                        .disableMultiSelect()
                        .filter(StorageChooser.FileType.AUDIO)
                        .withContent(content);

                mStorageChooser = mStorageBuilder.build();
                mStorageChooser.setOnSelectListener(mOnSelectStorage);
                mStorageChooser.show();
                break;
            case R.id.img_search:
                // When search is open, the left-to-right scale plays and the box is hidden only
                // when it ends, so the box stays visible while it animates. Unlike the back key,
                // this keeps the query text and the filtered adapter. When search is closed, the
                // title is hidden, the box is shown with the right-to-left scale, and the keyboard
                // is opened on the search field.
                if (layoutSearch.getVisibility() == View.VISIBLE) {
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_scale_ltr);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            layoutSearch.setVisibility(View.GONE);
                            tvTitle.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    layoutSearch.startAnimation(animation);
                } else {

                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_scale_rtl);
                    tvTitle.setVisibility(View.GONE);
                    layoutSearch.setVisibility(View.VISIBLE);
                    layoutSearch.startAnimation(animation);
                    edtSearch.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edtSearch, 0);
                }
                break;
            case R.id.img_done:
                // Copies the ticked ids into a long array in tick order; ticking songs with ids 7
                // and then 3 returns [7, 3]. The array goes under the same STRING_SONG_ID key a
                // single pick uses, with result code 2000 rather than RESULT_OK.
                Intent intent = getIntent();
                long[] results = new long[mListSongCheck.size()];
                for (int i = 0; i < mListSongCheck.size(); i++) {
                    results[i] = mListSongCheck.get(i).getId();
                }
                Log.e("RESULT_SIZE", results.length + " ");
                intent.putExtra("STRING_SONG_ID", results);
                setResult(2000, intent);
                finish();
                break;
        }
    }


    /**
     * Handles only paths with more than two parts when split on "/". For example, "/storage/a.mp3"
     * splits into "", "storage" and "a.mp3" and is handled, while "/a.mp3" gives two parts and is
     * ignored. A song DatabaseManager knows by path is passed by id and any other file by its path
     * under STRING_FILE_NAME. It then takes the same result or forward branches as a tap, but
     * without the list JSON.
     */
    private StorageChooser.OnSelectListener mOnSelectStorage = new StorageChooser.OnSelectListener() {
        @Override
        public void onSelect(String path) {

            if (path.split("/").length > 2) {
                Song song = DatabaseManager.INSTANCE.getSongByPath(path);
                if (isOnResult) {
                    Intent intent = getIntent();


                    if (song == null) {
                        Log.e("PATH_FILE", path);
                        intent.putExtra("STRING_FILE_NAME", path);
                    } else {
                        intent.putExtra("STRING_SONG_ID", song.getId());
                    }

                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent;
                    if (getIntent().getStringExtra("ACTION_NAME").equals("ACTION_CUT_AUDIO")) {
                        intent = new Intent(ListAudioActivity.this, CutAudioActivity.class);
                    } else if (getIntent().getStringExtra("ACTION_NAME").equals("ACTION_CONVERT_AUDIO")) {
                        intent = new Intent(ListAudioActivity.this, ConvertAudioActivity.class);
                    } else {
                        intent = new Intent(ListAudioActivity.this, CutAudioActivity.class);
                    }
                    if (song == null) {
                        intent.putExtra("STRING_FILE_NAME", path);
                    } else {
                        intent.putExtra("STRING_SONG_ID", song.getId());
                    }
                    startActivity(intent);
                    finish();
                }
            }
        }
    };

    @Override
    public void onBackPressed() {

        // The first back press in multi-check mode only turns the mode off and restores the
        // toolbar icons; mListSongCheck keeps its entries.
        if (mAdapter != null && mAdapter.isMultiCheck()) {
            mAdapter.setMultiCheck(false);
            mAdapter.notifyDataSetChanged();
            imgDone.setVisibility(View.GONE);
            imgFolder.setVisibility(View.VISIBLE);
            imgSearch.setVisibility(View.VISIBLE);
        } else if (layoutSearch.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_scale_ltr);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    layoutSearch.setVisibility(View.GONE);
                    tvTitle.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            layoutSearch.startAnimation(animation);
            // Clearing the text also fires the watcher, which filters the old adapter with ""
            // before it is replaced below.
            edtSearch.setText("");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // If no view has focus, a new View is made so getWindowToken is not called on null.
            View view = getCurrentFocus();
            if (view == null) {
                view = new View(this);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            mSongList = DatabaseManager.INSTANCE.getSongList();

            mAdapter = getDataAdapter();
            recyclerView.setAdapter(mAdapter);
        } else {
            super.onBackPressed();
        }
    }
}
