/*
 * Opens Devicedetail either from a Devices row, through the intent the main screen started, or
 * from a hand-built intent, and checks the text it shows. It also checks which gestures copy a
 * field to the clipboard: a long press on the IP and a double tap on the name, while a single tap
 * copies nothing.
 */
package com.zennora.thief.detector.password.block.admin.router

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennora.thief.detector.password.block.admin.router.Activity.RouterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The details of a device, opened from its row on the Devices tab. */
@RunWith(RobolectricTestRunner::class)
class DeviceDetailTest {

    /**
     * Touches 5 px inside the view; down and at become the event's down time and event time, so a
     * gesture's length is at − down.
     */
    private fun touch(view: View, action: Int, down: Long, at: Long) {
        view.dispatchTouchEvent(MotionEvent.obtain(down, at, action, 5f, 5f, 0))
    }

    /**
     * Null while nothing has been copied yet.
     */
    private fun clip(): String? =
        (Host.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip?.getItemAt(0)?.text?.toString()

    private fun text(detail: Devicedetail, id: Int) = detail.findViewById<TextView>(id).text.toString()

    @Test
    fun aRowOpensItsDetailsWhoseFieldsCopy() {
        val main = Host.start { Host.prefs().edit().putString("ip_end", "127.0.0.1").commit() }.get()
        Screen.row(main.findViewById<RecyclerView>(R.id.mainlist), "00:00:00:00:00:00").performClick()
        val detail = Robolectric.buildActivity(Devicedetail::class.java, Host.started(main)).setup().get()
        // The gateway shows as Router, and the all-zero MAC's vendor is Xerox, marked as this
        // device.
        assertEquals(listOf("localhost(Router)", "localhost", "Router", "Xerox(My Device)", "127.0.0.1", "00:00:00:00:00:00", "Stranger"),
            listOf(R.id.devicename, R.id.detdevicename, R.id.detosname, R.id.detvendorname, R.id.detipaddress,
                R.id.detmacname, R.id.detbtnst).map { text(detail, it) })

        val ip = detail.findViewById<View>(R.id.detipaddress)
        val t = SystemClock.uptimeMillis()
        touch(ip, MotionEvent.ACTION_DOWN, t, t)
        touch(ip, MotionEvent.ACTION_UP, t, t + 50)
        shadowOf(detail.mainLooper).idleFor(Duration.ofSeconds(1))
        // Up 50 ms after down is a plain tap.
        assertNull("a single tap copies nothing", clip())

        val s = SystemClock.uptimeMillis()
        touch(ip, MotionEvent.ACTION_DOWN, s, s)
        shadowOf(detail.mainLooper).idleFor(Duration.ofSeconds(1))
        // Held for a second before up: a long press, which copies the IP.
        touch(ip, MotionEvent.ACTION_UP, s, s + 1000)
        assertEquals("127.0.0.1", clip())
        assertEquals("IP Address Copied", ShadowToast.getTextOfLatestToast())

        val name = detail.findViewById<View>(R.id.devicename)
        val d = SystemClock.uptimeMillis()
        touch(name, MotionEvent.ACTION_DOWN, d, d)
        touch(name, MotionEvent.ACTION_UP, d, d + 50)
        // A second down 150 ms after the first makes a double tap, which copies the name.
        touch(name, MotionEvent.ACTION_DOWN, d + 150, d + 150)
        assertEquals("localhost(Router)", clip())
        assertEquals("Name Copied", ShadowToast.getTextOfLatestToast())

        detail.findViewById<View>(R.id.btnopenrouter).performClick()
        assertEquals(RouterActivity::class.java.name, Host.started(detail)!!.component!!.className)
    }

    @Test
    fun theTitleAndOsFollowTheNameTypeAndVendor() {
        // Builds Devicedetail straight from extras, with no scan, and returns its title, name, OS
        // and status texts.
        fun show(name: String, os: String, brand: String, mac: String): List<String> {
            val intent = Intent(Host.app, Devicedetail::class.java).putExtra("devicename", name)
                .putExtra("deviceos", os).putExtra("brand", brand).putExtra("ipaddress", "127.0.0.5")
                .putExtra("macaddress", mac).putExtra("status", true)
            val detail = Robolectric.buildActivity(Devicedetail::class.java, intent).setup().get()
            return listOf(R.id.devicename, R.id.detdevicename, R.id.detosname, R.id.detbtnst).map { text(detail, it) }
        }
        // Only resets state and prefs; nothing is started through the splash.
        Host.prepare()
        // An IP-like name shows as Localhost with the brand as title; type 0 reads as Router, and
        // status true reads as known.
        assertEquals(listOf("Netgear(Router)", "Localhost", "Router", "known"), show("127.0.0.5", "0", "Netgear", "00:09:5B:00:00:01"))
        // With type 1, a Xerox brand is titled My Device and reads as Android, and Apple reads as
        // ios; a plain name stays as the title.
        assertEquals(listOf("My Device", "Localhost", "Android", "known"), show("127.0.0.5", "1", "Xerox", "00:00:00:00:00:01"))
        assertEquals(listOf("Apple", "Localhost", "ios", "known"), show("127.0.0.5", "1", "Apple", "28:CF:E9:00:00:01"))
        assertEquals(listOf("phone", "phone", "Android", "known"), show("phone", "1", "Samsung", "00:12:FB:00:00:01"))
    }
}
