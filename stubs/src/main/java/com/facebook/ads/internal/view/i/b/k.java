// Stand-in for the ad SDK's internal video events: the event that playback started.
package com.facebook.ads.internal.view.i.b;

public class k extends com.facebook.ads.internal.o.d {
}
