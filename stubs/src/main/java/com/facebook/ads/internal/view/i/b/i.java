// Stand-in for the ad SDK's internal video events: the event that playback paused.
package com.facebook.ads.internal.view.i.b;

public class i extends com.facebook.ads.internal.o.d {
}
