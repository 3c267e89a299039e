/*
 * Stand-in for the ad SDK internals (not served here) that the video progress bar
 * com.facebook.ads.internal.view.i.c.o uses: a subscriber to the complete event.
 */
package com.facebook.ads.internal.view.i.b;

public abstract class j extends com.facebook.ads.internal.o.f<i> {
    @Override
    public Class<i> a() {
        return i.class;
    }
}
