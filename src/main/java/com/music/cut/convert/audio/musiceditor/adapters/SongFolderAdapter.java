/*
 * Shows songs by title and artist, with a more button on each row. A tap on the row reports its
 * position to the click listener, and a tap on the more button reports the position and the button
 * view to the menu listener. The adapter works directly on the list it is given and has no
 * filtering or check state.
 */
package com.music.cut.convert.audio.musiceditor.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.cut.convert.audio.musiceditor.R;
import com.music.cut.convert.audio.musiceditor.interfaces.Callback;
import com.music.cut.convert.audio.musiceditor.models.Song;

import java.util.List;

public class SongFolderAdapter extends RecyclerView.Adapter<SongFolderAdapter.SongHolder> {

    private Context mContext;
    /**
     * The caller's list is used as is, so changes to it only show on screen after the caller
     * notifies the adapter.
     */
    private List<Song> mSongList;
    private Callback.OnClickItemListener mOnClickItemListener;
    private Callback.OnMoreItemListener mOnMenuClickListener;

    public SongFolderAdapter(Context mContext, List<Song> mSongList) {
        this.mContext = mContext;
        this.mSongList = mSongList;
    }

    public void setOnClickItemListener(Callback.OnClickItemListener listener) {
        this.mOnClickItemListener = listener;
    }

    public void setOnMenuClickListener(Callback.OnMoreItemListener listener) {
        this.mOnMenuClickListener = listener;
    }

    @NonNull
    @Override
    public SongHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_song_menu, viewGroup, false);
        return new SongHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SongHolder songHolder, final int pos) {
        Song item = mSongList.get(pos);
        songHolder.tvSongName.setText(item.getTitle());
        songHolder.tvSongArtist.setText(item.getArtist());
        // Both listeners are called without a null check, so they must be set before the rows can
        // be tapped.
        songHolder.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped button view goes along with the position, so the listener knows which
                // view it came from.
                mOnMenuClickListener.onMoreItem(pos,songHolder.imgMore);
            }
        });
        songHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos is the index the row was bound with, and it stays the same until the row is
                // bound again.
                mOnClickItemListener.onClickItem(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSongList.size();
    }

    /**
     * Looks up the row's child views once, when the holder is created.
     */
    class SongHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tvSongName;
        TextView tvSongArtist;
        ImageView imgMore;
        ImageView imgCheck;

        public SongHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            tvSongName = view.findViewById(R.id.tv_song_name);
            tvSongArtist = view.findViewById(R.id.tv_song_artist);
            imgMore = view.findViewById(R.id.img_more);
            imgCheck = view.findViewById(R.id.img_check);
        }
    }
}
