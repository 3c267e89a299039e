/*
 * Stand-in for the ad SDK internals (not served here) that the video progress bar
 * com.facebook.ads.internal.view.i.c.o uses: a subscriber to the events of one type.
 */
package com.facebook.ads.internal.o;

public abstract class f<T extends d> {
    /**
     * The type of the events this subscriber takes.
     */
    public abstract Class<T> a();

    public abstract void a(T event);
}
