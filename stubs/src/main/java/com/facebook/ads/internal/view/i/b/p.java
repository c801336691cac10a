// Stand-in for the ad SDK's internal video events: a subscriber to event o (that the player's position moved).
package com.facebook.ads.internal.view.i.b;

public abstract class p extends com.facebook.ads.internal.o.f<o> {
    @Override
    public Class<o> a() {
        return o.class;
    }
}
