/*
 * Supplies a RecyclerView ItemTouchHelper callback whose drag and swipe behavior is set once
 * through the nested Builder, whose build() passes itself to the public constructor. During a
 * gesture, onSelectedChanged dims the row, onChildDraw paints a colored strip with an icon behind
 * a swiped row, and onMove and onSwiped hand adapter positions to the swipe listener. clearView
 * restores the row when the gesture ends.
 */
package com.music.cut.convert.audio.musiceditor.helper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.music.cut.convert.audio.musiceditor.interfaces.Callback;
import com.music.cut.convert.audio.musiceditor.utils.Converter;

public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {
    /**
     * Opacity that clearView gives back to a row after the 0.5 set while it was selected.
     */
    public static final float ALPHA_FULL = 1.0f;

    private Callback.OnSwipeListener mSwipeListener;
    private Paint paintRight;
    private Paint paintLeft;
    private Drawable drawableRight;
    private Drawable drawableLeft;
    private boolean swipeEnabled, dragEnabled;

    private RecyclerItemTouchHelper(int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
    }

    /**
     * Colors never set on the Builder stay at the int default 0, which as a color is fully
     * transparent, and unset flags stay false, so automatic swipe and long-press drag are then
     * off.
     */
    public RecyclerItemTouchHelper(Builder builder) {
        super(builder.dragDirs, builder.swipeDirs);
        paintLeft = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintLeft.setColor(builder.bgColorSwipeLeft);
        paintRight = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintRight.setColor(builder.bgColorSwipeRight);
        drawableLeft = builder.drawableSwipeLeft;
        drawableRight = builder.drawableSwipeRight;
        dragEnabled = builder.dragEnabled;
        swipeEnabled = builder.swipeEnabled;
        mSwipeListener = builder.onSwipeListener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Only rows of the same view type may trade places; returning false leaves the order
        // unchanged and the listener is not called.
        if (viewHolder.getItemViewType() != target.getItemViewType())
            return false;
        // The listener gets the source position first, then the target; returning true tells
        // ItemTouchHelper the move was accepted.
        mSwipeListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Both swipe and drag dim the row; the idle state does not undo this here, clearView does.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.itemView.setAlpha(0.5f);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Resets alpha and background so a recycled view holder does not keep the dimmed look.
        viewHolder.itemView.setAlpha(ALPHA_FULL);
        viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The direction is an ItemTouchHelper flag such as LEFT or RIGHT and comes before the
        // position.
        mSwipeListener.onItemSwipe(direction, viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Only swipes get a painted background; drags go straight to the default drawing.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            View itemView = viewHolder.itemView;
            // The icon is a square one third of the row high, set one third in from the edge; for
            // a 150 px row, padding is 50, so the icon spans 50 to 100 px from the edge and from
            // the top.
            float padding = (itemView.getBottom() - itemView.getTop()) / 3f;
            // A positive dX means the row moves right; dX of exactly 0 falls to the else branch,
            // which draws a zero-width strip and the right-swipe icon.
            if (dX > 0) {
                // The background runs from the row's left edge as far as the row has moved.
                RectF rectBG = new RectF(itemView.getLeft(),
                        itemView.getTop(),
                        itemView.getLeft() + dX,
                        itemView.getBottom());
                RectF rectIC = new RectF(itemView.getLeft() + padding,
                        itemView.getTop() + padding,
                        itemView.getLeft() + 2 * padding,
                        itemView.getBottom() - padding);
                // The strip is drawn before the icon, so the icon sits on top of it.
                c.drawRect(rectBG, paintLeft);
                c.drawBitmap(Converter.getBitmapFromDrawable(drawableLeft), null, rectIC, paintLeft);
            } else {
                // Here dX is negative, so the strip starts left of the right edge; dX of -120
                // gives a 120 px wide strip.
                RectF rectBG = new RectF(itemView.getRight() + dX,
                        itemView.getTop(),
                        itemView.getRight(),
                        itemView.getBottom());
                RectF rectIC = new RectF(itemView.getRight() - 2 * padding,
                        itemView.getTop() + padding,
                        itemView.getRight() - padding,
                        itemView.getBottom() - padding);
                c.drawRect(rectBG, paintRight);
                c.drawBitmap(Converter.getBitmapFromDrawable(drawableRight), null, rectIC, paintRight);
            }
        }
        // The default drawing then shifts the row itself by dX and dY over the background painted
        // above.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Turning this off stops swipes started by touch; the swipe directions given to the
        // constructor still apply once a swipe runs.
        return swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // When false, dragging only starts if it is triggered by other code.
        return dragEnabled;
    }

    public static final class Builder {
        /**
         * Fields left unset keep Java defaults: 0 for colors, null for drawables and listener,
         * false for flags.
         */
        private int dragDirs, swipeDirs, bgColorSwipeLeft, bgColorSwipeRight;
        private Drawable drawableSwipeLeft, drawableSwipeRight;
        private Callback.OnSwipeListener onSwipeListener;
        private boolean swipeEnabled, dragEnabled;

        /**
         * @param dragDirs  Binary OR of direction flags in which the Views can be dragged. Must be
         *                  composed of {@link ItemTouchHelper#LEFT}, {@link ItemTouchHelper#RIGHT},
         *                  {@link ItemTouchHelper#START}, {@link ItemTouchHelper#END},
         *                  {@link ItemTouchHelper#UP} and {@link ItemTouchHelper#DOWN}.
         * @param swipeDirs Binary OR of direction flags in which the Views can be swiped. Must be
         *                  composed of {@link ItemTouchHelper#LEFT}, {@link ItemTouchHelper#RIGHT},
         *                  {@link ItemTouchHelper#START}, {@link ItemTouchHelper#END},
         *                  {@link ItemTouchHelper#UP} and {@link ItemTouchHelper#DOWN}.
         */
        public Builder(int dragDirs, int swipeDirs) {
            this.dragDirs = dragDirs;
            this.swipeDirs = swipeDirs;
        }

        public Builder drawableSwipeLeft(Drawable drawableSwipeLeft) {
            this.drawableSwipeLeft = drawableSwipeLeft;
            return this;
        }

        public Builder drawableSwipeRight(Drawable drawableSwipeRight) {
            this.drawableSwipeRight = drawableSwipeRight;
            return this;
        }

        public Builder bgColorSwipeLeft(@ColorInt int bgColorSwipeLeft) {
            this.bgColorSwipeLeft = bgColorSwipeLeft;
            return this;
        }

        public Builder bgColorSwipeRight(@ColorInt int bgColorSwipeRight) {
            this.bgColorSwipeRight = bgColorSwipeRight;
            return this;
        }

        public Builder onItemSwipeListener(Callback.OnSwipeListener onSwipeListener) {
            this.onSwipeListener = onSwipeListener;
            return this;
        }

        public Builder setSwipeEnabled(boolean swipeEnabled) {
            this.swipeEnabled = swipeEnabled;
            return this;
        }

        public Builder setDragEnabled(boolean dragEnabled) {
            this.dragEnabled = dragEnabled;
            return this;
        }

        /**
         * Each call makes a new helper from the Builder's current values.
         */
        public RecyclerItemTouchHelper build() {
            return new RecyclerItemTouchHelper(this);
        }

    }
}
