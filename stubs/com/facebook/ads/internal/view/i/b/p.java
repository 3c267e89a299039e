/*
 * Stand-in for the ad SDK internals (not served here) that the video progress bar
 * com.facebook.ads.internal.view.i.c.o uses: a subscriber to the progress event.
 */
package com.facebook.ads.internal.view.i.b;

public abstract class p extends com.facebook.ads.internal.o.f<o> {
    @Override
    public Class<o> a() {
        return o.class;
    }
}
