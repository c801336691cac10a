// Stand-in for the ad SDK's internal video event types (not served by a registry): the base of an event on a player's bus.
package com.facebook.ads.internal.o;

public abstract class d {
}
