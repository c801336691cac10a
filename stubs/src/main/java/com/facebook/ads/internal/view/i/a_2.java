// Stand-in for the ad SDK's internal video player (a player is not rebuilt here): what a plug-in of the
// player reads, its length and position in milliseconds and its event bus.
package com.facebook.ads.internal.view.i;

import com.facebook.ads.internal.o.e;

public abstract class a_2 {
    private final e eventBus = new e();

    public e getEventBus() {
        return eventBus;
    }

    public abstract int getDuration();

    public abstract int getCurrentPositionInMillis();
}
