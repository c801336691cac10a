// Stand-in for the ad SDK's internal video player: a plug-in view attached to and detached from a player.
package com.facebook.ads.internal.view.i.a;

import com.facebook.ads.internal.view.i.a_2;

public interface b {
    void a(a_2 player);

    void b(a_2 player);
}
