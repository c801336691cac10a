// Stand-in for the ad SDK's internal video events: the event that the player's position moved.
package com.facebook.ads.internal.view.i.b;

public class o extends com.facebook.ads.internal.o.d {
}
