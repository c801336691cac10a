// Stand-in for the ad SDK's internal video events: the event that the player went back to the start.
package com.facebook.ads.internal.view.i.b;

public class c extends com.facebook.ads.internal.o.d {
}
