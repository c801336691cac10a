// Stand-in for Google Mobile Ads (not served by a registry; ad services are not rebuilt here):
// initialising does nothing, and no ad is ever filled.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
