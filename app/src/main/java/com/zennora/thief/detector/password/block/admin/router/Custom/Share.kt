package com.zennora.thief.detector.password.block.admin.router.Custom

import android.content.Context

object Share {
    /** Ads show until the remove-ads purchase has stored "is_ads_removed". */
    fun isNeedToAdShow(context: Context): Boolean = !SharedPrefs.getBoolean(context, "is_ads_removed")
}
