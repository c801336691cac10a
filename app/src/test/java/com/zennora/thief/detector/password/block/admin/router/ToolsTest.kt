package com.zennora.thief.detector.password.block.admin.router

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.zennora.thief.detector.password.block.admin.router.Activity.ActivityMain
import com.zennora.thief.detector.password.block.admin.router.Activity.RouterActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import whois.WhoisServer
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/** The tools of the Discover tab, each opened as a user opens it. */
@RunWith(RobolectricTestRunner::class)
class ToolsTest {

    /** Opens the tool behind the Discover tab's icon. */
    private fun <T : Activity> open(icon: Int, type: Class<T>): T {
        val main = Host.start().get()
        // Tab 2 holds the tool icons. Settling lets the tab's views be laid out before the click.
        ActivityMain.vpager!!.currentItem = 2
        Host.settle()
        main.findViewById<View>(icon).performClick()
        return Robolectric.buildActivity(type, Host.started(main)).setup().get()
    }

    /**
     * Every tool shown here reads its input from an EditText with the same id.
     */
    private fun Activity.type(text: String) = findViewById<EditText>(R.id.edtipaddress).setText(text)

    private fun Activity.press(button: Int, text: String) {
        type(text)
        findViewById<View>(button).performClick()
        // Settling lets the tool's background work post its result before the text is read.
        Host.settle()
    }

    private fun Activity.shows(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun pingShowsTheOutputOfTheDevicesPing() {
        val ping = open(R.id.ping, Ping::class.java)
        ping.press(R.id.btping, "")
        assertEquals("Please Enter Valid Domain", ShadowToast.getTextOfLatestToast())
        // Blank input gets past the empty check but fails when run, showing the failure text.
        ping.press(R.id.btping, "   ")
        assertEquals("Failed To Ping And Fetch Data From Server", ping.shows(R.id.pingdet))
        ping.press(R.id.btping, "127.0.0.1")
        // The output is passed as the message, so a failing run shows what the ping printed.
        assertTrue(ping.shows(R.id.pingdet), ping.shows(R.id.pingdet).contains("8 packets transmitted, 8 received"))
    }

    @Test
    fun whoisShowsTheServersRecord() {
        val whois = open(R.id.whois, Whoisscan::class.java)
        whois.press(R.id.btwhois, "")
        assertEquals("Please Enter A Valid Domain", ShadowToast.getTextOfLatestToast())
        whois.press(R.id.btwhois, "www.example.com")
        // With no server listening yet, the lookup fails.
        assertEquals("Failed To Communicate With Whois Server ", whois.shows(R.id.whoisdet))
        // The server is opened on port 43, the port whois uses, and closed in finally.
        val server = WhoisServer(43)
        try {
            whois.press(R.id.btwhois, "www.example.com")
            assertTrue(whois.shows(R.id.whoisdet), whois.shows(R.id.whoisdet).contains("Domain Name: EXAMPLE.COM"))
            whois.press(R.id.btwhois, "iana.org")
            assertTrue(whois.shows(R.id.whoisdet).contains("Registrar: Internet Assigned Numbers Authority"))
            whois.press(R.id.btwhois, "nosuch.com")
            assertEquals("No match for \"NOSUCH.COM\".", whois.shows(R.id.whoisdet).trim())
        } finally {
            server.close()
        }
    }

    @Test
    fun wakeOnLanSendsTheMagicPacket() {
        val wake = open(R.id.wakeonlan, WakeOnLan::class.java)
        wake.findViewById<View>(R.id.btwakeonlan).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        fun send(ip: String, mac: String) {
            dialog.findViewById<TextInputLayout>(R.id.ip_input_layout).editText!!.setText(ip)
            dialog.findViewById<TextInputLayout>(R.id.mac_input_layout).editText!!.setText(mac)
            dialog.findViewById<View>(R.id.wake).performClick()
            Host.settle()
        }
        send("", "01:23:45:67:89:AB")
        assertEquals("Please Enter Valid Details", ShadowToast.getTextOfLatestToast())
        // A host name that does not resolve is refused with the same toast as bad details.
        send("no.such.host", "01:23:45:67:89:AB")
        assertEquals("Please Check your entered details!", ShadowToast.getTextOfLatestToast())

        // The receiver listens on loopback port 9. The 5 s timeout makes receive throw rather than
        // hang if no packet comes.
        DatagramSocket(9, InetAddress.getByName("127.0.0.1")).use { receiver ->
            receiver.soTimeout = 5000
            send("127.0.0.1", "01:23:45:67:89:AB")
            assertEquals("Wakeup! Magic Packet Sent", ShadowToast.getTextOfLatestToast())
            val packet = DatagramPacket(ByteArray(200), 200)
            receiver.receive(packet)
            val mac = byteArrayOf(0x01, 0x23, 0x45, 0x67, 0x89.toByte(), 0xAB.toByte())
            // Six 0xFF bytes, then the MAC sixteen times: 6 + 16 × 6 = 102 bytes.
            val expected = ByteArray(6) { 0xFF.toByte() } + (1..16).flatMap { mac.toList() }
            assertArrayEquals(expected, packet.data.copyOf(packet.length))
            // "ZZ" is not hex, so the MAC is refused.
            send("127.0.0.1", "01:23:45:67:89:ZZ")
            assertEquals("Please Check your entered details!", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun theRouterPageIsTheGatewaysAdminPage() {
        val router = open(R.id.routersetting, RouterActivity::class.java)
        // The page's WebView is the first child of the content view.
        val web = router.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("http://127.0.0.1/", shadowOf(web).lastLoadedUrl)

        val main = ActivityMain.instance!!
        // The router page can also be opened from the main screen's menu.
        main.onMenuItemClick(RoboMenuItem(R.id.routersettings))
        assertEquals(RouterActivity::class.java.name, Host.started(main)!!.component!!.className)
    }
}
