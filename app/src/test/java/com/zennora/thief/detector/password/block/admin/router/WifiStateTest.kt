/*
 * A Robolectric test of Wi-Fi going off and on while the main screen is up. Turning it off clears
 * the router name, the MAC and all counts, hides the scan button and refuses scans. A connectivity
 * broadcast after reconnecting triggers a new scan and restores the screen.
 */
package com.zennora.thief.detector.password.block.admin.router

import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.view.View
import android.widget.TextView
import com.zennora.thief.detector.password.block.admin.router.Activity.ActivityMain
import com.zennora.thief.detector.password.block.admin.router.Realm.Historydb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Wi-Fi going off and on again while the main screen is up. */
@RunWith(RobolectricTestRunner::class)
class WifiStateTest {

    @Test
    fun wifiOffStopsTheScreenAndWifiOnScansAgain() {
        val main = Host.start().get()
        // The connection is dropped before the broadcast, so the screen sees Wi-Fi off when it
        // handles it.
        Host.connectWifi(false)
        main.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
            .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED))
        Host.settle()
        assertEquals("Wifi Is Disabled", main.findViewById<TextView>(R.id.routername).text.toString())
        assertEquals("00:00:00:00:00:00", main.findViewById<TextView>(R.id.routermacadd).text.toString())
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.scan).visibility)
        // Online, known and unknown counts are all reset to zero.
        assertEquals(0, ActivityMain.onlinedevices + ActivityMain.knowndev + ActivityMain.unknowndev)

        // Tab 2 holds the Wi-Fi scan button.
        ActivityMain.vpager!!.currentItem = 2
        Host.settle()
        main.findViewById<View>(R.id.wifiscan).performClick()
        assertEquals("Please Enable Wifi To start Scanning", ShadowToast.getTextOfLatestToast())

        // Cleared so the wait ends only when the scan after reconnecting completes.
        ActivityMain.completionbool = false
        Host.connectWifi(true)
        main.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        Host.runUntil { ActivityMain.completionbool }
        Host.settle()
        assertEquals(Host.SSID, main.findViewById<TextView>(R.id.routername).text.toString())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.scan).visibility)
        // At least two history rows: the scan at start plus the one after reconnecting.
        assertTrue(Host.realm().where(Historydb::class.java).findAll().size >= 2)
    }
}
