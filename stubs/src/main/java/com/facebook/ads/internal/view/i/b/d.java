// Stand-in for the ad SDK's internal video events: a subscriber to event c (that the player went back to the start).
package com.facebook.ads.internal.view.i.b;

public abstract class d extends com.facebook.ads.internal.o.f<c> {
    @Override
    public Class<c> a() {
        return c.class;
    }
}
