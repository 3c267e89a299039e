/*
 * Stand-in for the ad SDK internals (not served here) that the video progress bar
 * com.facebook.ads.internal.view.i.c.o uses: the event bus: it hands each posted event to the subscribers
 * of its type.
 */
package com.facebook.ads.internal.o;

import java.util.ArrayList;
import java.util.List;

public class e {
    private final List<f> subscribers = new ArrayList<>();

    public void a(f[] added) {
        for (f subscriber : added) {
            subscribers.add(subscriber);
        }
    }

    public void b(f[] removed) {
        for (f subscriber : removed) {
            subscribers.remove(subscriber);
        }
    }

    @SuppressWarnings("unchecked")
    public void a(d event) {
        for (f subscriber : new ArrayList<>(subscribers)) {
            if (subscriber.a() == event.getClass()) {
                subscriber.a(event);
            }
        }
    }
}
