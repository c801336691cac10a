package com.zennora.thief.detector.password.block.admin.router

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.AsyncTask
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import com.zennora.thief.detector.password.block.admin.router.Activity.ActivityMain
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowWifiInfo
import java.net.InetAddress
import java.time.Duration

/**
 * The host's part of a run, as Robolectric stands in for the device: Wi-Fi connected to
 * "HomeNet" with an address, gateway and DNS on 127.0.0.x, the location permission granted, and
 * the app's own prefs keeping every scan on 127.0.0.1 to 127.0.0.4.
 */
object Host {
    const val SSID = "HomeNet"
    const val LAST = "127.0.0.4"

    val app: Application get() = RuntimeEnvironment.getApplication()

    /** 127.0.0.n as Android gives it, the first byte lowest. */
    fun loopback(n: Int) = 127 or (n shl 24)

    fun connectWifi(connected: Boolean = true) {
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifi.isWifiEnabled = connected
        val info: WifiInfo = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID(SSID)
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.2"))
        shadowOf(wifi).setConnectionInfo(info)
        val dhcp = DhcpInfo()
        dhcp.gateway = loopback(1)
        dhcp.ipAddress = loopback(2)
        dhcp.netmask = -1 ushr 8
        shadowOf(wifi).setDhcpInfo(dhcp)
        val state = if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
        val detailed = if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        val network = ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state)
        val cm = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network)
        cm.setActiveNetworkInfo(if (connected) network else null)
    }

    fun prepare() {
        connectWifi()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean("ip_custom", true)
            .putString("ip_start", "127.0.0.1")
            .putString("ip_end", LAST)
            .commit()
    }

    /** Runs the main thread, with the clock, until done() or for at most millis. */
    fun runUntil(millis: Long = 60_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * Lays the screen out, as a device does for its first frame. On a device that frame comes
     * long before a scan's first answer, so start() holds the scan's thread until then.
     */
    fun draw(activity: Activity) {
        val decor = activity.window.decorView
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 1920)
    }

    fun started(from: Activity): Intent? = shadowOf(from).nextStartedActivity

    /** Starts the app as the launcher does, through the splash, and returns the main screen. */
    fun start(): ActivityController<ActivityMain> {
        prepare()
        val splash = Robolectric.buildActivity(MainActivity::class.java).setup()
        var next: Intent? = null
        runUntil { next = started(splash.get()); next != null }
        val held = ArrayList<Runnable>()
        ShadowPausedAsyncTask.overrideExecutor { held.add(it) }
        val main = Robolectric.buildActivity(ActivityMain::class.java, next).setup()
        draw(main.get())
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        held.forEach { AsyncTask.THREAD_POOL_EXECUTOR.execute(it) }
        runUntil { ActivityMain.completionbool }
        settle()
        return main
    }

    /** Lets the work that the last step handed to other threads come back and show. */
    fun settle() {
        runUntil(1_000) { false }
    }
}
