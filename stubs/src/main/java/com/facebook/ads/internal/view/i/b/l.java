// Stand-in for the ad SDK's internal video events: a subscriber to event k (that playback started).
package com.facebook.ads.internal.view.i.b;

public abstract class l extends com.facebook.ads.internal.o.f<k> {
    @Override
    public Class<k> a() {
        return k.class;
    }
}
