/*
 * Draws a thin horizontal bar that follows the playback position of an attached player. Attaching
 * stores the player and registers four listeners on its event bus. Progress and seek events read
 * the player's duration and position and animate the bar forward by at most 250 ms of playback. A
 * completion event stops the running animation, and a reset event puts the bar back to zero. Each
 * listener checks the stored player for null, so events arriving after detach do nothing.
 */
package com.facebook.ads.internal.view.i.c;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.o.f;
import com.facebook.ads.internal.view.i.a_2;
import com.facebook.ads.internal.view.i.a.b;
import com.facebook.ads.internal.view.i.b.c;
import com.facebook.ads.internal.view.i.b.d;
import com.facebook.ads.internal.view.i.b.i;
import com.facebook.ads.internal.view.i.b.j;
import com.facebook.ads.internal.view.i.b.k;
import com.facebook.ads.internal.view.i.b.l;
import com.facebook.ads.internal.view.i.b.p;
import com.facebook.ads.internal.w.b.x;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Horizontal progress bar for video playback. It follows progress, seek, completion and reset events of the attached player.
 */
public class o extends RelativeLayout implements b {
    /**
     * Bar height in pixels: 6 multiplied by x.b and truncated to an int.
     */
    private static final int PROGRESS_HEIGHT = (int) (6.0F * x.b);

    /**
     * Progress and seek events both go through updateProgress with the player's current duration
     * and position.
     */
    private f progressListener = new p() {
            @Override
            public void a(com.facebook.ads.internal.view.i.b.o progressEvent) {
                if (videoPlayer != null) {
                    updateProgress(videoPlayer.getDuration(), videoPlayer.getCurrentPositionInMillis());
                }
            }
    };

    /**
     * Completion only stops the animation, so the bar keeps the value it had reached.
     */
    private f completeListener = new j() {
            @Override
            public void a(i completionEvent) {
                cancelAnimation();
            }
    };

    private f seekListener = new l() {
            @Override
            public void a(k seekEvent) {
                if (videoPlayer != null) {
                    updateProgress(videoPlayer.getDuration(), videoPlayer.getCurrentPositionInMillis());
                }
            }
    };

    /**
     * Reset moves the bar back to zero and also resets lastProgress, so the next forward position
     * animates again.
     */
    private f resetListener = new d() {
            @Override
            public void a(c resetEvent) {
                if (videoPlayer != null) {
                    resetProgress();
                }
            }
    };

    private ProgressBar progressBar;

    @Nullable
    private a_2 videoPlayer;

    /**
     * Last position in milliseconds that started an animation. It starts at -1 so that a first
     * position of 0 is accepted.
     */
    private AtomicInteger lastProgress = new AtomicInteger(-1);

    /**
     * Animation now driving the bar's progress, or null once it has been cancelled.
     */
    private ObjectAnimator animator;

    public o(Context context) {
        this(context, PROGRESS_HEIGHT, -12549889);
    }

    public o(Context context, int progressHeight, int progressColor) {
        super(context);
        // The bar is built before setProgressBarColor runs, because that method sets a drawable on
        // it.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, progressHeight);
        progressBar.setLayoutParams(params);
        setProgressBarColor(progressColor);
        // A maximum of 10000 matches the Drawable level range of 0 to 10000, so the scaled
        // progress layer can follow progress step for step.
        progressBar.setMax(10000);
        addView(progressBar);
    }

    /**
     * Update the progress bar.
     */
    private void updateProgress(int duration, int currentPosition) {
        // Any running animation is stopped first, so two animators never write to the bar at the
        // same time.
        cancelAnimation();

        // Only positions past the last animated one and before the end start an animation;
        // anything else leaves the bar where it is. duration > currentPosition also keeps the
        // divisor above zero while the position is not negative.
        if (lastProgress.get() < currentPosition && duration > currentPosition) {
            // Maps milliseconds onto 0..10000 using long arithmetic, since position * 10000
            // overflows an int after about 214 seconds. Example: position 30000 of 60000 gives
            // 5000, and the end point min(30250, 60000) * 10000 / 60000 gives 5041.
            int from = (int) (currentPosition * 10000L / duration);
            int to = (int) (Math.min(currentPosition + 250, duration) * 10000L / duration);
            animator = ObjectAnimator.ofInt(progressBar, "progress", from, to);
            // The animation is never longer than the time left, so it ends at the duration and
            // never passes it.
            animator.setDuration(Math.min(250, duration - currentPosition));
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
            // Recording the position after starting means a repeat event for the same position is
            // ignored.
            lastProgress.set(currentPosition);
        }
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            // Detaching the target means the cancelled animator no longer refers to the bar.
            animator.setTarget(null);
            animator = null;
            progressBar.clearAnimation();
        }
    }

    private void resetProgress() {
        cancelAnimation();
        // A zero-length animation from 0 to 0 sets progress to 0 by the same route as
        // updateProgress, and cancelAnimation can later stop it like any other.
        animator = ObjectAnimator.ofInt(progressBar, "progress", 0, 0);
        animator.setDuration(0L);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        // 0 rather than -1, so after a reset a position of exactly 0 does not animate.
        lastProgress.set(0);
    }

    /**
     * Stops the animation and drops the bar and player references. The listeners are not
     * unregistered here.
     */
    public void a() {
        cancelAnimation();
        progressBar = null;
        videoPlayer = null;
    }

    @Override
    public void a(a_2 videoPlayer) {
        this.videoPlayer = videoPlayer;
        // All four listeners go on the bus together. Events only change the bar once this call has
        // stored the player.
        videoPlayer.getEventBus().a(new f[]{this.completeListener, this.seekListener, this.progressListener, this.resetListener});
    }

    @Override
    public void b(a_2 videoPlayer) {
        // Removes the same four listeners that attaching added, then clears the player so any late
        // callback returns early.
        videoPlayer.getEventBus().b(new f[]{this.progressListener, this.seekListener, this.completeListener, this.resetListener});
        this.videoPlayer = null;
    }

    public void setProgressBarColor(int color) {
        ColorDrawable background = new ColorDrawable(Color.TRANSPARENT);
        ColorDrawable secondaryProgress = new ColorDrawable(Color.TRANSPARENT);

        // With gravity START and a width scale of 1.0, the progress layer is cut from the start
        // edge in step with the bar's level. A height scale of -1 leaves its height unscaled.
        ScaleDrawable progress = new ScaleDrawable(new ColorDrawable(color), Gravity.START, 1.0F, -1.0F);

        LayerDrawable progressDrawable = new LayerDrawable(new Drawable[]{background, secondaryProgress, progress});
        // The ids tell ProgressBar which layer is the track, the secondary progress and the
        // progress. The first two are transparent, so only the filled part shows.
        progressDrawable.setId(0, android.R.id.background);
        progressDrawable.setId(1, android.R.id.secondaryProgress);
        progressDrawable.setId(2, android.R.id.progress);

        progressBar.setProgressDrawable(progressDrawable);
    }
}
