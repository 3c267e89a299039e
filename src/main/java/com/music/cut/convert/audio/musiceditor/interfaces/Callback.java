/*
 * Groups four nested listener interfaces. Each reports an item by its adapter position, and the
 * swipe listener also reports a move from one position to another.
 */
package com.music.cut.convert.audio.musiceditor.interfaces;

import android.widget.ImageView;

/**
 * Listeners the adapters and the swipe helper report to.
 */
public interface Callback {
    interface OnClickItemListener {
        void onClickItem(int position);
    }

    interface OnMoreItemListener {
        void onMoreItem(int position, ImageView imgMore);
    }

    interface OnLongTouchItemListener {
        void onLongTouch(int position, boolean check);
    }

    interface OnSwipeListener {
        void onItemSwipe(int direction, int position);

        void onItemMove(int fromPosition, int toPosition);
    }
}
