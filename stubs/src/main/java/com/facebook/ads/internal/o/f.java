// Stand-in for the ad SDK's internal video event types: a subscriber to one event class on a player's bus.
package com.facebook.ads.internal.o;

public abstract class f<T extends d> {
    /** The event class this subscriber hears. */
    public abstract Class<T> a();

    public abstract void a(T event);
}
