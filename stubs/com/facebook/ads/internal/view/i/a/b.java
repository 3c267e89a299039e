/*
 * Stand-in for the ad SDK internals (not served here) that the video progress bar
 * com.facebook.ads.internal.view.i.c.o uses: a view that attaches to a player.
 */
package com.facebook.ads.internal.view.i.a;

import com.facebook.ads.internal.view.i.a_2;

public interface b {
    void a(a_2 videoPlayer);

    void b(a_2 videoPlayer);
}
