/*
 * Shows a list of songs that can be filtered by text, with an optional multi-check mode. mSongList
 * holds the rows on screen, listBackup holds a copy of every song passed in, and listCheck holds
 * one check flag per shown row at the same index. In multi-check mode a tap toggles a row's flag
 * and reports it to the long-touch listener; otherwise a tap reports the row to the click
 * listener. Filtering rebuilds mSongList from listBackup and carries the flags over to the songs
 * that are still shown.
 */
package com.music.cut.convert.audio.musiceditor.adapters;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.cut.convert.audio.musiceditor.R;
import com.music.cut.convert.audio.musiceditor.interfaces.Callback;
import com.music.cut.convert.audio.musiceditor.models.Song;
import com.music.cut.convert.audio.musiceditor.utils.Converter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongHolder> implements Filterable {

    private Context mContext;
    /**
     * mSongList is the caller's own list and is changed in place by filtering. listBackup is a
     * separate copy taken once, in the constructor.
     */
    private List<Song> mSongList, listBackup;
    private Callback.OnLongTouchItemListener mOnLongTouchItemListener;
    /**
     * Must have at least as many entries as mSongList, because flags are read by row index.
     */
    private List<Boolean> listCheck;

    private boolean isMultiCheck;

    public boolean isMultiCheck() {
        return isMultiCheck;
    }

    public void setMultiCheck(boolean multiCheck) {
        isMultiCheck = multiCheck;
    }

    private Callback.OnClickItemListener mOnClickItemListener;

    public SongAdapter(Context mContext, List<Song> mSongList) {
        this.mContext = mContext;
        this.mSongList = mSongList;
        listBackup = new ArrayList<>();
        listBackup.addAll(mSongList);
        listCheck = new ArrayList<>(mSongList.size());
        setDataCheck();
    }
    /**
     * Appends one false for each song in mSongList to whatever listCheck already holds.
     */
    private void setDataCheck(){
        for (int i = 0 ; i< mSongList.size(); i++){
            listCheck.add(false);
        }
    }
    public void setOnLongTouchItemListener(Callback.OnLongTouchItemListener onLongTouchItemListener) {
        this.mOnLongTouchItemListener = onLongTouchItemListener;
    }

    public void setOnClickItemListener(Callback.OnClickItemListener listener) {
        this.mOnClickItemListener = listener;
    }

    @NonNull
    @Override
    public SongHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_song, viewGroup, false);
        return new SongHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SongHolder songHolder, final int pos) {
        // pos is fixed when the row is bound, so both click handlers act on that index until the
        // row is bound again.
        final Song item = mSongList.get(pos);
        songHolder.tvSongName.setText(item.getTitle());
        songHolder.tvSongArtist.setText(item.getArtist());
        songHolder.tvDuration.setText(Converter.convertMilliseconds(item.getDuration()));
        if (isMultiCheck) {
            songHolder.imgCheck.setVisibility(View.VISIBLE);
            if (listCheck.get(pos)) {
                Log.e("CHECK_POS", pos + " true");
                songHolder.imgCheck.setImageResource(R.drawable.ic_checkbox);
            } else {
                Log.e("CHECK_POS", pos + " false");
                songHolder.imgCheck.setImageResource(R.drawable.ic_uncheckbox);
            }
        } else {
            setDataCheck();
            songHolder.imgCheck.setVisibility(View.GONE);
        }


        // The click and long-touch listeners must both be set before rows can be tapped, since
        // they are called without a null check.
        songHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMultiCheck) {
                    if (listCheck.get(pos)) {
                        Log.e("MULTI_CHECK", pos + " false");
                        Log.e("MULTI_CHECK1", "" + listCheck.size());
                        listCheck.set(pos, false);
                        Log.e("MULTI_CHECK2", "" + listCheck.size());
                    } else {
                        Log.e("MULTI_CHECK", pos + " true");
                        Log.e("MULTI_CHECK1", "" + listCheck.size());
                        listCheck.set(pos, true);
                        Log.e("MULTI_CHECK2", "" + listCheck.size());
                    }
                    mOnLongTouchItemListener.onLongTouch(pos, listCheck.get(pos));
                } else {
                    mOnClickItemListener.onClickItem(pos);
                }
            }
        });
        // A long press toggles the row's flag in either mode and always calls the long-touch
        // listener.
        songHolder.view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listCheck.get(pos)) {
                    Log.e("MULTI_CHECK", pos + " false");
                    Log.e("MULTI_CHECK1", "" + listCheck.size());
                    listCheck.set(pos, false);
                    Log.e("MULTI_CHECK2", "" + listCheck.size());
                } else {
                    Log.e("MULTI_CHECK", pos + " true");
                    Log.e("MULTI_CHECK1", "" + listCheck.size());
                    listCheck.set(pos, true);
                    Log.e("MULTI_CHECK2", "" + listCheck.size());
                }
                mOnLongTouchItemListener.onLongTouch(pos, listCheck.get(pos));
                // A press that checked a row in multi-check mode is consumed, so lifting the finger
                // does not toggle it back; otherwise a normal click follows.
                return isMultiCheck;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts only the rows currently shown, so the count drops while a filter is active.
        return mSongList.size();
    }

    /**
     * Keeps the row's root view and its child views, looked up once when the holder is created.
     */
    class SongHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tvSongName;
        TextView tvSongArtist;
        ImageView imgCheck;
        TextView tvDuration;

        public SongHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            tvSongName = view.findViewById(R.id.tv_song_name);
            tvSongArtist = view.findViewById(R.id.tv_song_artist);
            tvDuration = view.findViewById(R.id.tv_duration);
            imgCheck = view.findViewById(R.id.img_check);
        }
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if (constraint == null || constraint.length() == 0) {
                    results.values = listBackup;
                    results.count = listBackup.size();
                } else {
                    List<Song> listFilter = new ArrayList<>();
                    for (Song song : listBackup) {
                        if (song.getTitle().toLowerCase().contains(constraint.toString().toLowerCase())
                                || song.getArtist().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            listFilter.add(song);
                        }
                    }
                    results.values = listFilter;
                    results.count = listFilter.size();
                }
                return results;
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // mSongList is cleared before refilling. If it is the list passed in by the
                // caller, that list changes too; listCheck is rebuilt so each check stays with its
                // song while that song is shown.
                Set<Song> listChecked = new HashSet<>();
                // Collects the checked songs before mSongList is cleared, because the flags are
                // only tied to row indexes.
                for (int i = 0; i < mSongList.size(); i++) {
                    if (listCheck.get(i)) {
                        listChecked.add(mSongList.get(i));
                    }
                }
                mSongList.clear();
                if (TextUtils.isEmpty(constraint)) {
                    mSongList.addAll(listBackup);
                } else {
                    for (Song song : (List<Song>) results.values) {
                        mSongList.add(song);
                    }
                }
                listCheck.clear();
                for (Song song : mSongList) {
                    listCheck.add(listChecked.contains(song));
                }
                // A full refresh is needed because both the rows and the flag list have been
                // replaced.
                notifyDataSetChanged();
            }
        };
    }
}
