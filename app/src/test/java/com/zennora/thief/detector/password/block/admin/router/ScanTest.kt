package com.zennora.thief.detector.password.block.admin.router

import android.widget.TextView
import com.zennora.thief.detector.password.block.admin.router.Activity.ActivityMain
import com.zennora.thief.detector.password.block.admin.router.Realm.Devicesdatabase
import com.zennora.thief.detector.password.block.admin.router.Realm.Historydb
import com.zennora.thief.detector.password.block.admin.router.Realm.ServiceDevicesdatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The network scan, from the app's start to the scan summary. */
@RunWith(RobolectricTestRunner::class)
class ScanTest {
    /**
     * Every stored row of one type, read back for the checks.
     */
    private fun rows(type: Class<*>) = Host.realm().where(type).findAll()

    @Test
    fun theFirstScanStoresEachHostAndOpensTheSummary() {
        val main = Host.start().get()
        // Sorted by address, so the checks do not depend on the order rows come back from the
        // database.
        val devices = rows(Devicesdatabase::class.java).map { it as Devicesdatabase }.sortedBy { it.ipaddress }
        assertEquals(listOf("127.0.0.1", "127.0.0.2", "127.0.0.3", "127.0.0.4"), devices.map { it.ipaddress })
        // 127.0.0.1 is the gateway and has a name; no loopback address is in the ARP cache
        assertEquals(listOf("localhost", "127.0.0.2", "127.0.0.3", "127.0.0.4"), devices.map { it.devicename })
        // The gateway is stored with type "0" and every other host with "1".
        assertEquals(listOf("0", "1", "1", "1"), devices.map { it.type })
        // With no ARP entry for loopback, each MAC falls back to all zeros.
        assertTrue(devices.all { it.wifi == Host.SSID && it.macAddress == "00:00:00:00:00:00" })
        assertEquals(4, rows(ServiceDevicesdatabase::class.java).size)
        assertEquals(4, main.devicecount)
        val history = rows(Historydb::class.java).single() as Historydb
        assertEquals(Host.SSID, history.wifi)
        assertEquals(4, history.devicecount)

        // The summary opens from the intent the main screen started when the scan ended.
        val summary = Robolectric.buildActivity(DiscoveryDetail::class.java, Host.started(main)).setup().get()
        assertEquals(Host.SSID, summary.findViewById<TextView>(R.id.wifiname).text.toString())
        assertEquals("4 Online Devices Connected Now", summary.findViewById<TextView>(R.id.tvonlinedevicecount).text.toString())
        assertEquals("0", summary.findViewById<TextView>(R.id.tvofflinedevices).text.toString())
        // None of the four is known yet, so all count as strangers and none as offline.
        assertEquals("4", summary.findViewById<TextView>(R.id.tvstrangerdevices).text.toString())
        // The pager is moved off the first tab, so the button's effect of going back to tab 0 can
        // be seen.
        ActivityMain.vpager!!.currentItem = 2
        summary.findViewById<android.view.View>(R.id.btn_viewdevicees).performClick()
        assertTrue(summary.isFinishing)
        assertEquals(0, ActivityMain.vpager!!.currentItem)
    }

    @Test
    fun theRoundButtonScansAgainButNotWhileAScanRuns() {
        val main = Host.start().get()
        val scan = main.findViewById<android.view.View>(R.id.scan)
        // The second click comes while the first scan runs and is refused with a toast.
        scan.performClick()
        scan.performClick()
        assertEquals("Previous Scanning in progress please wait..", ShadowToast.getTextOfLatestToast())
        Host.runUntil { ActivityMain.completionbool }
        Host.settle()
        // Device and service rows stay at four, so a rescan replaces rows rather than adding them.
        // History gains one row per scan, so it reaches two.
        assertEquals(4, rows(Devicesdatabase::class.java).size)
        assertEquals(4, rows(ServiceDevicesdatabase::class.java).size)
        assertEquals(2, rows(Historydb::class.java).size)
    }

    @Test
    fun theDnsMethodFindsOnlyHostsWithAName() {
        // Discovery method "1" keeps only hosts that resolve to a name, here the gateway alone.
        Host.start { Host.prefs().edit().putString("discovery_method", "1").commit() }
        assertEquals(listOf("localhost"), rows(Devicesdatabase::class.java).map { (it as Devicesdatabase).devicename })
    }

    @Test
    fun withoutACustomRangeTheRangeComesFromTheAddressAndPrefix() {
        // ip_custom false makes the range come from the address and prefix; the custom prefix is
        // 30.
        Host.start {
            Host.prefs().edit().putBoolean("ip_custom", false)
                .putBoolean("cidr_custom", true).putString("cidr", "30").commit()
        }
        // 127.0.0.2/30 is the network 127.0.0.0 to 127.0.0.3, less its first and last address
        assertEquals("127.0.0.1", Host.prefs().getString("ip_start", ""))
        assertEquals("127.0.0.2", Host.prefs().getString("ip_end", ""))
        assertEquals(2, rows(Devicesdatabase::class.java).size)
    }
}
