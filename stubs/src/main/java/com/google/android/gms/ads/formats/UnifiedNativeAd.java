// Stand-in for Google Mobile Ads' UnifiedNativeAd: the native ad that AdLoader would hand over.
package com.google.android.gms.ads.formats;

public interface UnifiedNativeAd {
    String getHeadline();

    interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
