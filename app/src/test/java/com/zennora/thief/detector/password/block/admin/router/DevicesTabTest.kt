/*
 * Starts the app after storing rows or changing prefs, then reads the Devices list as text lines
 * through Screen. It covers the online and offline sections, a device stored twice, the
 * known/Stranger toggle, the empty message and vendor lookup by OUI.
 */
package com.zennora.thief.detector.password.block.admin.router

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennora.thief.detector.password.block.admin.router.Activity.ActivityMain
import com.zennora.thief.detector.password.block.admin.router.Realm.Devicesdatabase
import com.zennora.thief.detector.password.block.admin.router.Realm.MacvendorDatabaseAccess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Devices tab after a scan. */
@RunWith(RobolectricTestRunner::class)
class DevicesTabTest {


    private fun list(main: ActivityMain) = main.findViewById<RecyclerView>(R.id.mainlist)


    @Test
    fun onlineHostsAndStoredOfflineOnesShowWithTheirVendors() {
        val main = Host.start {
            Host.store("127.0.0.3", "00:00:00:00:00:00")
            Host.store("127.0.0.9", "3C:5A:B4:01:02:03")
        }.get()
        val lines = Screen.lines(list(main))
        val offline = lines.indexOf("Offline Devices")
        assertEquals(0, lines.indexOf("Online Devices"))
        assertEquals(4, lines.subList(0, offline).count { it == "00:00:00:00:00:00" })
        // Offline: stored for this network and not seen now; an unnamed host shows its vendor
        assertEquals(listOf("Offline Devices", "Google", "3C:5A:B4:01:02:03", "Stranger"), lines.subList(offline, lines.size))
    }

    @Test
    fun aDeviceStoredTwiceAndOnlineIsNotOffline() {
        // stored twice, as when its name changed; the scan sees it alone
        val main = Host.start {
            Host.prefs().edit().putString("ip_end", "127.0.0.1").commit()
            Host.store("127.0.0.1", "00:00:00:00:00:00")
            // Two rows for one IP must still yield one online row and no offline one.
            Host.store("127.0.0.1", "00:00:00:00:00:00")
        }.get()
        val lines = Screen.lines(list(main))
        assertEquals(listOf("Online Devices", "My Device", "00:00:00:00:00:00"), lines.take(3))
        assertEquals(-1, lines.indexOf("Offline Devices"))
    }

    @Test
    fun theRowButtonMarksADeviceKnownAndBack() {
        // the scan sees 127.0.0.1 alone, so its row is the one whose button is tapped
        val main = Host.start { Host.prefs().edit().putString("ip_end", "127.0.0.1").commit() }.get()
        fun stored() = Host.realm().where(Devicesdatabase::class.java)
            .equalTo("ipaddress", "127.0.0.1").findFirst()!!.status
        fun button() = Screen.row(list(main), "00:00:00:00:00:00").findViewById<Button>(R.id.btnst)
        assertEquals("Stranger", button().text.toString())
        button().performClick()
        // Lets the write and the list's redraw come back before they are read.
        Host.settle()
        assertTrue(stored())
        assertEquals("known", button().text.toString())
        button().performClick()
        Host.settle()
        assertEquals(false, stored())
        assertEquals("Stranger", button().text.toString())
    }

    @Test
    fun withNoDeviceTheTabSaysSo() {
        val main = Host.start {
            Host.prefs().edit().putString("discovery_method", "1").putString("ip_start", "127.0.0.2").commit()
        }.get()
        assertEquals(View.VISIBLE, main.findViewById<TextView>(R.id.tvnodevices).visibility)
        assertEquals(listOf("No devices found"), Screen.lines(main.findViewById(R.id.pager)).take(1))
    }

    @Test
    fun vendorsAreFoundByTheirOui() {
        val vendors = MacvendorDatabaseAccess.getInstance(Host.app)
        vendors.open()
        // getvendors takes the OUI as a decimal string: OUI 00:00:00 is "0", and 0x28CFE9 is
        // 2674665.
        assertEquals(listOf("Xerox"), vendors.getvendors("0"))
        assertEquals(listOf("Apple"), vendors.getvendors((0x28CFE9).toString()))
        // An OUI with no entry, 0x123456 = 1193046, gives an empty list.
        assertEquals(emptyList<String>(), vendors.getvendors((0x123456).toString()))
        vendors.close()
    }
}
