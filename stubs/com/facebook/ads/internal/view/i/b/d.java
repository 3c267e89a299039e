/*
 * Stand-in for the ad SDK internals (not served here) that the video progress bar
 * com.facebook.ads.internal.view.i.c.o uses: a subscriber to the reset event.
 */
package com.facebook.ads.internal.view.i.b;

public abstract class d extends com.facebook.ads.internal.o.f<c> {
    @Override
    public Class<c> a() {
        return c.class;
    }
}
