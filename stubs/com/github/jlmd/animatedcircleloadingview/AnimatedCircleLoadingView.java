/*
 * Stand-in for the AnimatedCircleLoadingView library, which is not served here: a plain view that
 * draws the share done as an arc with its number, and tells its listener once when it is stopped.
 */
package com.github.jlmd.animatedcircleloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AnimatedCircleLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int percent;
    private boolean stopped;
    private AnimationListener animationListener;

    public AnimatedCircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startDeterminate() {
        stopped = false;
        setPercent(0);
    }

    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    public void stopOk() {
        stop(true);
    }

    public void stopFailure() {
        stop(false);
    }

    /**
     * Unlike the library, no finishing animation plays; the listener hears once, on the next
     * main-loop turn, until startDeterminate.
     */
    private void stop(final boolean success) {
        if (stopped) {
            return;
        }
        stopped = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (animationListener != null) {
                    animationListener.onAnimationEnd(success);
                }
            }
        });
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 12f;
        RectF oval = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(oval, paint);
        paint.setColor(Color.rgb(46, 125, 50));
        canvas.drawArc(oval, -90, percent * 3.6f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(getHeight() / 5f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(percent + "%", getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }

    public interface AnimationListener {
        void onAnimationEnd(boolean success);
    }
}
