/*
 * Robolectric tests for real-time protection. They check that the settings switch stores the
 * "protection" preference and starts or stops LockScreenService. They check that the service scans
 * in the foreground, stores what it finds, keeps its own counts per network and tells the main
 * screen of new devices. They also check that a screen-off broadcast opens LockScreenActivity,
 * which shows those counts and the battery level and closes on a long enough swipe, the settings
 * icon or the home key. Started and stopped services and activities are drained one at a time, so
 * each check sees only what its own step caused.
 */
package com.zennora.thief.detector.password.block.admin.router

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.zennora.thief.detector.password.block.admin.router.Activity.ActivityMain
import com.zennora.thief.detector.password.block.admin.router.Activity.LockScreenActivity
import com.zennora.thief.detector.password.block.admin.router.Activity.RealtimeSettings
import com.zennora.thief.detector.password.block.admin.router.Realm.Historydb
import com.zennora.thief.detector.password.block.admin.router.Realm.ServiceDevicesdatabase
import com.zennora.thief.detector.password.block.admin.router.Utils.LockScreenService
import me.itangqi.waveloadingview.WaveLoadingView
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import java.time.Duration

/** Real-time protection, its switch, the scanning service and the lock screen. */
@RunWith(RobolectricTestRunner::class)
class ProtectionTest {

    /**
     * Reads the flag the switch writes ("yes" or "no"), returning the empty default when it was
     * never stored.
     */
    private fun protection() = Host.app.getSharedPreferences("settingpref", Context.MODE_PRIVATE).getString("protection", "")

    /** The services started (or stopped) since the last call. */
    private fun services(next: () -> Intent?) = generateSequence { next() }.map { it.component?.className }.toList()

    @Test
    fun theSwitchStoresProtectionAndStartsOrStopsTheService() {
        // The controller is kept so the main screen can be paused, stopped and destroyed later in
        // the test.
        val controller = Host.start()
        val main = controller.get()
        main.findViewById<View>(R.id.settings).performClick()
        // Opens the settings screen from the intent the settings button on the main screen
        // started.
        val settings = Robolectric.buildActivity(RealtimeSettings::class.java, Host.started(main)).setup().get()
        val switch = settings.findViewById<Switch>(R.id.switchanim)
        val app = shadowOf(Host.app)
        assertFalse(switch.isChecked)
        switch.performClick()
        assertEquals("yes", protection())
        assertTrue(switch.isChecked)
        // The first click turns protection on: the preference and the switch read "yes"/checked,
        // and the service is among the started ones.
        assertTrue(LockScreenService::class.java.name in services { app.nextStartedService })
        switch.performClick()
        assertEquals("no", protection())
        assertFalse(switch.isChecked)
        assertTrue(LockScreenService::class.java.name in services { app.nextStoppedService })
        switch.performClick()
        assertEquals("yes", protection())

        // the main screen hands the scanning to the service when it closes
        services { app.nextStartedService }
        // Draining first means the service found after destroy() comes from the main screen's
        // closing, not from the earlier switch clicks.
        controller.pause().stop().destroy()
        assertTrue(LockScreenService::class.java.name in services { app.nextStartedService })

        // With this static flag set, a click is refused: a toast asks for Wi-Fi, the switch stays
        // unchecked and the stored flag keeps its last value, "yes".
        ActivityMain.disabledbool = true
        settings.findViewById<Switch>(R.id.switchanim).performClick()
        assertEquals("Please Enable Wifi To turn on real time protection ", ShadowToast.getTextOfLatestToast())
        assertFalse(switch.isChecked)
        assertEquals("yes", protection())
    }

    @Test
    fun theServiceScansOnItsOwnAndTellsTheMainScreenOfNewDevices() {
        // The main screen is started first so it is up to receive the service's report of new
        // devices.
        val main = Host.start().get()
        Host.prefs().edit().putString("ip_end", "127.0.0.5").commit()
        // startCommand(0, 1) passes no flags and start id 1, as a first start would.
        val controller = Robolectric.buildService(LockScreenService::class.java).create().startCommand(0, 1)
        val service = controller.get()
        try {
            // The service must have gone to the foreground with a notification.
            assertNotNull(shadowOf(service).lastForegroundNotification)
            // Counts the stored rows of one type for one address. A count of 1 shows the address
            // was stored once, not once per scan.
            fun stored(type: Class<*>, ip: String) = Host.realm().where(type).equalTo("ipaddress", ip).findAll().size
            // it keeps scanning: wait for a scan that has seen all five
            Host.runUntil { LockScreenService.onlinedevices == 5 }
            assertEquals(5, LockScreenService.onlinedevices)
            assertEquals(5, Host.realm().where(ServiceDevicesdatabase::class.java).findAll().size)
            assertEquals(1, stored(ServiceDevicesdatabase::class.java, "127.0.0.5"))
            // Lets the main screen handle the report and show its snackbar.
            Host.settle()
            val bar = main.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
            assertEquals("New Device(s) Discovered", bar.text.toString())

            // Cleared before RESCAN is clicked, so the wait below ends only when the new scan
            // completes.
            ActivityMain.completionbool = false
            main.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
            Host.runUntil { ActivityMain.completionbool }
            Host.settle()
            // Two history rows: one from the scan at start, one from the rescan.
            assertEquals("RESCAN scans again", 2, Host.realm().where(Historydb::class.java).findAll().size)
        } finally {
            // The tasks are cancelled before destroy, so the repeating scan stops even when an
            // assertion fails.
            service.cancelTasks()
            controller.destroy()
        }
    }

    @Test
    fun theServiceScansAnotherNetworkWithItsOwnCounts() {
        // Only the environment is prepared; no main screen runs in this test.
        Host.prepare()
        // Two rows are seeded for another network before the service starts, so its counts there
        // come only from them.
        for (ip in listOf("10.0.0.7", "10.0.0.8")) Host.realm().executeTransaction { r ->
            val d = r.createObject(ServiceDevicesdatabase::class.java)
            d.wifi = "OtherNet"
            d.ipaddress = ip
        }
        // Only onCreate runs, and the service still scans: the wait below ends without
        // startCommand.
        val controller = Robolectric.buildService(LockScreenService::class.java).create()
        val service = controller.get()
        try {
            Host.runUntil { LockScreenService.onlinedevices == 4 }
            assertEquals(0, LockScreenService.unknowndev)
            val wifi = Host.app.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val info = ShadowWifiInfo.newInstance()
            shadowOf(info).setSSID("OtherNet")
            shadowOf(wifi).setConnectionInfo(info)
            // A connectivity broadcast makes the service read the new SSID and take its counts for
            // that network.
            service.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            Host.settle()
            assertEquals("OtherNet", LockScreenService.wifiname)
            // unknowndev goes from 0 on the home network to 2, the rows seeded for OtherNet.
            assertEquals("the two stored for it", 2, LockScreenService.unknowndev)
        } finally {
            service.cancelTasks()
            controller.destroy()
        }
    }

    @Test
    fun theScreenGoingOffShowsTheLockScreen() {
        // Protection is stored as on before the main screen starts, so its screen-off handling is
        // active from the first broadcast.
        val controller = Host.start {
            Host.app.getSharedPreferences("settingpref", Context.MODE_PRIVATE).edit().putString("protection", "yes").commit()
        }
        val main = controller.get()
        // the user left the app and came back before the screen went off
        controller.pause().resume()
        // The battery level is sent as a sticky broadcast, so the lock screen can read 57 when it
        // opens later.
        Host.app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57))
        main.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        Host.settle()
        // The first activity started after screen-off must be the lock screen.
        val intent = Host.started(main)!!
        assertEquals(LockScreenActivity::class.java.name, intent.component!!.className)
        // Draining the remaining starts finds no second lock screen, so the pause and resume
        // before it left one receiver, not two.
        assertEquals("one lock screen for one screen-off", 0, generateSequence { Host.started(main) }.count { it.component == intent.component })
        fun open() = Robolectric.buildActivity(LockScreenActivity::class.java, intent).setup().get()
        val lock = open()
        Host.settle()
        fun shows(id: Int) = lock.findViewById<TextView>(id).text.toString()
        assertEquals("HomeNet Connected", shows(R.id.tvwifiname))
        // Known, stranger and online counts: 0, 4 and 4 for the four hosts found at start.
        assertEquals(listOf("0", "4", "4"), listOf(R.id.tvknowndevicescount, R.id.tvstrangerdevicescount, R.id.tvonlinedevicecount).map { shows(it) })
        // The wave indicator shows the sticky battery level of 57.
        assertEquals(57, lock.findViewById<WaveLoadingView>(R.id.indicator).progressValue)
        assertTrue(shows(R.id.time).matches(Regex("\\d\\d:\\d\\d")))
        // A "disabled" string on the event bus switches the Wi-Fi line to the disabled text.
        EventBus.getDefault().post("disabled")
        assertEquals("Wifi Is Disabled", shows(R.id.tvwifiname))

        // Back is ignored, so the lock screen stays.
        lock.onBackPressed()
        assertFalse(lock.isFinishing)
        val unlock = lock.findViewById<LinearLayout>(R.id.unlock)
        // Down at x=40 and up at x=to. The one-second idle lets any close animation or delayed
        // step run before isFinishing is read.
        fun swipe(to: Float) {
            val t = SystemClock.uptimeMillis()
            unlock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40f, 10f, 0))
            unlock.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 10f, 0))
            shadowOf(lock.mainLooper).idleFor(Duration.ofSeconds(1))
        }
        // 140 − 40 = 100 px does not close the screen. 141 − 40 = 101 px does.
        swipe(140f)
        assertFalse("100 px or less keeps the screen", lock.isFinishing)
        swipe(141f)
        assertTrue(lock.isFinishing)

        // A new lock screen is needed each time, because the one before it has finished.
        val again = open()
        again.findViewById<View>(R.id.imgsetting).performClick()
        assertTrue(again.isFinishing)
        assertEquals(RealtimeSettings::class.java.name, Host.started(again)!!.component!!.className)

        val home = open()
        // A close-system-dialogs broadcast with reason "homekey" finishes the lock screen.
        home.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        Host.settle()
        assertTrue(home.isFinishing)

        // After a full lifecycle to destroy, two seconds of idle must leave the clock text
        // untouched, so its ticking has stopped.
        val closed = Robolectric.buildActivity(LockScreenActivity::class.java, intent).setup().pause().stop().destroy().get()
        val time = closed.findViewById<TextView>(R.id.time)
        time.text = "-"
        shadowOf(closed.mainLooper).idleFor(Duration.ofSeconds(2))
        assertEquals("the clock stops with the screen", "-", time.text.toString())
    }
}
