package com.zennora.thief.detector.password.block.admin.router.Utils

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.zennora.thief.detector.password.block.admin.router.R

object NativeAdvanceHelper {
    /**
     * Asks for a native ad and shows its headline in frame once one arrives; the frame stays
     * hidden until then. size names the template ("small").
     */
    fun loadAd(activity: Activity?, frame: FrameLayout, size: String) {
        if (activity == null) return
        frame.visibility = View.GONE
        AdLoader.Builder(activity, activity.getString(R.string.native_ad_unit_id))
            .forUnifiedNativeAd { ad ->
                val headline = TextView(activity)
                headline.text = ad.headline
                headline.tag = size
                frame.removeAllViews()
                frame.addView(headline)
                frame.visibility = View.VISIBLE
            }
            .build()
            .loadAd(AdRequest.Builder().build())
    }
}
