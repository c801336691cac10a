package com.zennora.thief.detector.password.block.admin.router

import android.view.View
import com.zennora.thief.detector.password.block.admin.router.Activity.ActivityMain
import com.zennora.thief.detector.password.block.admin.router.Activity.ApplicationClass
import com.zennora.thief.detector.password.block.admin.router.Activity.RealtimeSettings
import com.zennora.thief.detector.password.block.admin.router.Custom.SharedPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Ads run against the stand-in, which never fills, and "is_ads_removed" turns them off. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {

    /** The gift, the blast and Discover's banner on a tool screen and the main screen. */
    private fun adViews(): List<Int> {
        val main = Host.start().get()
        ActivityMain.vpager!!.currentItem = 2
        Host.settle()
        val ping = Robolectric.buildActivity(Ping::class.java).setup().get()
        return listOf(ping.findViewById<View>(R.id.gift).visibility, ping.findViewById<View>(R.id.iv_blast).visibility,
            main.findViewById<View>(R.id.native_banner).visibility)
    }

    @Test
    fun noAdEverShows() {
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), adViews())
    }

    @Test
    fun aClosedScreenLeavesTheAppsAdWithoutItsListener() {
        Host.start()
        for (screen in listOf(Ping::class.java, Whoisscan::class.java, WakeOnLan::class.java, RealtimeSettings::class.java)) {
            val controller = Robolectric.buildActivity(screen).setup()
            assertNotNull(screen.name, ApplicationClass.getInstance().mInterstitialAd.adListener)
            controller.pause().stop().destroy()
            assertNull(screen.name, ApplicationClass.getInstance().mInterstitialAd.adListener)
        }
    }

    @Test
    fun removedAdsHideTheGiftBlastAndBanner() {
        Host.start()
        SharedPrefs.savePref(Host.app, "is_ads_removed", true)
        // onCreate hides the gift and blast with INVISIBLE, onResume the gift again with GONE
        assertEquals(listOf(View.GONE, View.INVISIBLE, View.GONE), adViews())
    }
}
