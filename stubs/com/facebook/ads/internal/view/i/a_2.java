/*
 * Stand-in for the ad SDK internals (not served here) that the video progress bar
 * com.facebook.ads.internal.view.i.c.o uses: the video player, reporting the duration and position it is
 * given, with the event bus its views subscribe to.
 */
package com.facebook.ads.internal.view.i;

import com.facebook.ads.internal.o.e;

public class a_2 {
    private final e eventBus = new e();
    private final int duration;
    private int currentPosition;

    public a_2(int duration, int currentPosition) {
        this.duration = duration;
        this.currentPosition = currentPosition;
    }

    public int getDuration() {
        return duration;
    }

    public int getCurrentPositionInMillis() {
        return currentPosition;
    }

    public void setCurrentPositionInMillis(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public e getEventBus() {
        return eventBus;
    }
}
