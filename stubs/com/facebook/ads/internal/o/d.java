/*
 * Stand-in for the ad SDK internals (not served here) that the video progress bar
 * com.facebook.ads.internal.view.i.c.o uses: an event that the bus posts.
 */
package com.facebook.ads.internal.o;

public abstract class d {
}
