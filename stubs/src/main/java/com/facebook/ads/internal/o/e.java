// Stand-in for the ad SDK's internal video event types: a player's event bus, handing each posted event to the subscribers of its class.
package com.facebook.ads.internal.o;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class e {
    private final List<f> subscribers = new ArrayList<>();

    public synchronized void a(f... added) {
        subscribers.addAll(Arrays.asList(added));
    }

    public synchronized void b(f... removed) {
        subscribers.removeAll(Arrays.asList(removed));
    }

    @SuppressWarnings("unchecked")
    public void a(d event) {
        List<f> current;
        synchronized (this) {
            current = new ArrayList<>(subscribers);
        }
        for (f subscriber : current) {
            if (subscriber.a().isInstance(event)) {
                subscriber.a(event);
            }
        }
    }
}
