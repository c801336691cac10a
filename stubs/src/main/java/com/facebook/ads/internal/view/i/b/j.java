// Stand-in for the ad SDK's internal video events: a subscriber to event i (that playback paused).
package com.facebook.ads.internal.view.i.b;

public abstract class j extends com.facebook.ads.internal.o.f<i> {
    @Override
    public Class<i> a() {
        return i.class;
    }
}
