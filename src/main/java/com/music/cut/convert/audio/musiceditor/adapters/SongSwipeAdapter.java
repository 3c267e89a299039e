/*
 * Shows songs as rows with title, artist and formatted duration, using the same row layout as the
 * song list. It has no click handling and no check state. It only reads the list it is given by
 * index.
 */
package com.music.cut.convert.audio.musiceditor.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.music.cut.convert.audio.musiceditor.R;
import com.music.cut.convert.audio.musiceditor.models.Song;
import com.music.cut.convert.audio.musiceditor.utils.Converter;

import java.util.List;

public class SongSwipeAdapter extends RecyclerView.Adapter<SongSwipeAdapter.SongHolder> {

    private Context mContext;
    private List<Song> mSongList;

    public SongSwipeAdapter(Context mContext, List<Song> mSongList) {
        this.mContext = mContext;
        this.mSongList = mSongList;
    }

    @NonNull
    @Override
    public SongHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_song, viewGroup, false);
        return new SongHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SongHolder songHolder, int position) {
        // position indexes the caller's list directly, so the list must not shrink without
        // notifying the adapter.
        Song item = mSongList.get(position);
        songHolder.tvSongName.setText(item.getTitle());
        songHolder.tvSongArtist.setText(item.getArtist());

        // The duration is formatted with Converter.convertMilliseconds.
        songHolder.tvDuration.setText(Converter.convertMilliseconds(item.getDuration()));
    }

    @Override
    public int getItemCount() {
        return mSongList.size();
    }

    /**
     * Finds the three text views once per holder, so binding only sets their text.
     */
    public class SongHolder extends RecyclerView.ViewHolder {
        TextView tvSongName;
        TextView tvSongArtist;
        TextView tvDuration;

        public SongHolder(View view) {
            super(view);
            tvSongName = view.findViewById(R.id.tv_song_name);
            tvSongArtist = view.findViewById(R.id.tv_song_artist);
            tvDuration = view.findViewById(R.id.tv_duration);
        }
    }
}
