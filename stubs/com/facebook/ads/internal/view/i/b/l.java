/*
 * Stand-in for the ad SDK internals (not served here) that the video progress bar
 * com.facebook.ads.internal.view.i.c.o uses: a subscriber to the seek event.
 */
package com.facebook.ads.internal.view.i.b;

public abstract class l extends com.facebook.ads.internal.o.f<k> {
    @Override
    public Class<k> a() {
        return k.class;
    }
}
