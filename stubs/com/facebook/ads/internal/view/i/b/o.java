/*
 * Stand-in for the ad SDK internals (not served here) that the video progress bar
 * com.facebook.ads.internal.view.i.c.o uses: the progress event.
 */
package com.facebook.ads.internal.view.i.b;

public class o extends com.facebook.ads.internal.o.d {
}
