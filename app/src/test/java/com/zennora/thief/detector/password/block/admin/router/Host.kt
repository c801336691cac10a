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
import com.zennora.thief.detector.password.block.admin.router.Activity.LockScreenActivity
import com.zennora.thief.detector.password.block.admin.router.Realm.Devicesdatabase
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmConfiguration
import org.greenrobot.eventbus.EventBus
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
 * "HomeNet" with its address and gateway on 127.0.0.x (a /24), the location permission granted, and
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
        dhcp.netmask = -1 ushr 8
        shadowOf(wifi).setDhcpInfo(dhcp)
        val state = if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
        val detailed = if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        val network = ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state)
        val cm = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        cm.setActiveNetworkInfo(if (connected) network else null)
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network)
    }

    /** A new device: no stored data and no state left over from another test in this JVM. */
    fun prepare() {
        val databases = Realm::class.java.getDeclaredField("databases")
        databases.isAccessible = true
        (databases.get(null) as MutableMap<*, *>).clear()
        val bus = EventBus::class.java.getDeclaredField("defaultInstance")
        bus.isAccessible = true
        bus.set(null, null)
        val cached = GlobalBus::class.java.getDeclaredField("sBus")
        cached.isAccessible = true
        cached.set(GlobalBus, null)
        // A scan here ends within milliseconds, where a device's takes seconds; so that the work
        // each found host starts is done before the scan ends, as on a device, Rx runs it at once.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        ActivityMain.completionbool = false
        ActivityMain.disabledbool = false
        DeviceList.list = null
        LockScreenActivity.statebool = true
        connectWifi()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        prefs().edit()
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

    /**
     * Starts the app as the launcher does, through the splash, and returns the main screen once
     * its first scan is over. before() runs on the fresh device first.
     */
    fun start(before: () -> Unit = {}): ActivityController<ActivityMain> {
        prepare()
        before()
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

    /** Taps the round scan button and waits for that scan to end. */
    fun rescan(main: ActivityMain) {
        main.findViewById<View>(R.id.scan).performClick()
        runUntil { ActivityMain.completionbool }
        settle()
    }

    /** A device stored for this network by an earlier scan. */
    fun store(ip: String, mac: String) = realm().executeTransaction { r ->
        val d = r.createObject(Devicesdatabase::class.java)
        d.wifi = SSID
        d.ipaddress = ip
        d.devicename = ip
        d.macAddress = mac
        d.type = "1"
    }

    /** The app's database, as MainActivity names it. */
    fun realm(): Realm = Realm.getInstance(RealmConfiguration.Builder().name("Devicesdatabase.realm").build())

    fun prefs() = PreferenceManager.getDefaultSharedPreferences(app)

    /** Lets the work that the last step handed to other threads come back and show. */
    fun settle() {
        runUntil(1_000) { false }
    }
}
