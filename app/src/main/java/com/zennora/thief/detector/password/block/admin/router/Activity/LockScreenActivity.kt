/*
 * Shows a full-screen panel over the keyguard. The panel holds the clock, the date, the battery
 * level and the counts of known, stranger, online and offline devices for the current Wi-Fi
 * network. onCreate registers a home-key watcher, the EventBus subscriber and a battery receiver,
 * fills the counts from Realm records and ActivityMain's totals, and starts a one-second clock
 * loop; onDestroy undoes those registrations. Later refreshes arrive as String events on the
 * EventBus, and each one rewrites the same five text views. The companion flag statebool is false
 * while this screen is up and goes back to true whenever it finishes or hands off to settings.
 */
package com.zennora.thief.detector.password.block.admin.router.Activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.zennora.thief.detector.password.block.admin.router.R
import com.zennora.thief.detector.password.block.admin.router.Realm.Devicesdatabase
import com.zennora.thief.detector.password.block.admin.router.Realm.ServiceDevicesdatabase
import com.zennora.thief.detector.password.block.admin.router.Utils.HomeWatcher
import com.zennora.thief.detector.password.block.admin.router.Utils.LockScreenService
import com.zennora.thief.detector.password.block.admin.router.Utils.OnHomePressedListener

import io.realm.Realm

import java.text.SimpleDateFormat
import java.util.Calendar

import me.itangqi.waveloadingview.WaveLoadingView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LockScreenActivity : AppCompatActivity() {

    /**
     * Opened in onCreate and replaced by the "updatedet" handler; every device query in this class
     * goes through it.
     */
    var realm: Realm? = null
    /**
     * SSID of the connected network with its surrounding quotes removed, used as the "wifi" filter
     * in every device query.
     */
    var wifiname: String? = null
    /**
     * Clock-tick runnable kept in a field so it can re-post itself by reference each second.
     */
    var r: Runnable? = null
    private lateinit var handler: Handler
    /**
     * X positions in pixels of the last touch-down and touch-up on the unlock strip; their
     * difference decides whether the swipe unlocks.
     */
    var downX: Int = 0
    private var isShowing = false
    var upX: Int = 0
    /**
     * Created and started in onCreate and stopped in onDestroy, so onDestroy expects onCreate to
     * have reached that point.
     */
    var mHomeWatcher: HomeWatcher? = null

    /**
     * Receives the battery broadcasts registered at the end of onCreate; EXTRA_LEVEL defaults to
     * 0, so an intent without it empties the gauge.
     */
    private val mBatInfoReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctxt: Context, intent: Intent) {
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)

            // The lookup is null-checked, so a broadcast arriving when the layout has no indicator
            // view changes nothing.
            if (findViewById<WaveLoadingView>(R.id.indicator) != null) {
                val mWaveLoadingView = findViewById<WaveLoadingView>(R.id.indicator)
                mWaveLoadingView.progressValue = level
                mWaveLoadingView.setAnimDuration(3000)
                mWaveLoadingView.startAnimation()
            }

        }
    }

    /**
     * Sets statebool back to true and reverses each registration made in onCreate, in any order,
     * since they are independent.
     */
    override fun onDestroy() {
        super.onDestroy()
        statebool = true
        unregisterReceiver(mBatInfoReceiver)
        mHomeWatcher!!.stopWatch()
        EventBus.getDefault().unregister(this)
        handler.removeCallbacks(r)
        realm!!.close()
    }

    /**
     * Back never closes the screen: super is not called, and the window is instead pushed back
     * into immersive full-screen mode with the navigation and status bars hidden.
     */
    override fun onBackPressed() {

        val decorView: View = getWindow().getDecorView()
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  // hide nav bar
                        or View.SYSTEM_UI_FLAG_FULLSCREEN  // hide status bar

                        or View.SYSTEM_UI_FLAG_IMMERSIVE)

    }

    /**
     * Order matters here: the no-title feature has to be requested before setContentView, and the
     * views must exist before any count is written into them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_lock_screen)

        // Pressing Home finishes the screen; a long press does nothing.
        mHomeWatcher = HomeWatcher(this@LockScreenActivity)
        mHomeWatcher!!.setOnHomePressedListener(object : OnHomePressedListener {
            override fun onHomePressed() {
                finish()

            }

            override fun onHomeLongPressed() {

            }
        })
        mHomeWatcher!!.startWatch()
        // Marks the screen as shown until a finish path sets the flag back to true.
        statebool = false

        // Registering enables the @Subscribe event method; onDestroy unregisters so a finished
        // activity receives no more updates.
        EventBus.getDefault().register(this)
        realm = Realm.getDefaultInstance()

        // Online and offline totals are copied from ActivityMain's static counters as they stand
        // at this moment, not recomputed.
        onlinedev = ActivityMain.onlinedevices
        offlinedev = ActivityMain.offlinedevice

        val connManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)

        if (mWifi.isConnected) {
            val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            // strip the surrounding quotes of the SSID
            wifiname = wifiInfo.ssid.toString().replace("^\"|\"$".toRegex(), "")


            // Stranger devices are records for this SSID with status false; known devices are
            // those with status true.
            val unknowndevices = realm!!.where(ServiceDevicesdatabase::class.java).equalTo("wifi", wifiname).equalTo("status", false).findAll()
            val knowndevices = realm!!.where(ServiceDevicesdatabase::class.java).equalTo("wifi", wifiname).equalTo("status", true).findAll()
            // Offline is every stored device for this network minus those counted online, e.g. 4
            // strangers + 6 known − 7 online = 3 offline; if onlinedev exceeds the stored total
            // the figure goes negative.
            val offdev = unknowndevices.size + knowndevices.size - onlinedev

            findViewById<TextView>(R.id.tvwifiname).text = wifiname + " Connected"
            findViewById<TextView>(R.id.tvknowndevicescount).text = knowndevices.size.toString()
            findViewById<TextView>(R.id.tvstrangerdevicescount).text = unknowndevices.size.toString()
            findViewById<TextView>(R.id.tvonlinedevicecount).text = onlinedev.toString()
            findViewById<TextView>(R.id.tvofflinedevicecount).text = offdev.toString()

            // wifiname was just assigned a non-null string, so this branch runs whenever Wi-Fi is
            // connected and writes the four counts again from fresh queries.
            if (wifiname != null) {

                val unknowndevices = realm!!.where(ServiceDevicesdatabase::class.java).equalTo("wifi", wifiname).equalTo("status", false).findAll()
                val knowndevices = realm!!.where(ServiceDevicesdatabase::class.java).equalTo("wifi", wifiname).equalTo("status", true).findAll()
                val offdev = unknowndevices.size + knowndevices.size - onlinedev

                findViewById<TextView>(R.id.tvknowndevicescount).text = knowndevices.size.toString()
                findViewById<TextView>(R.id.tvstrangerdevicescount).text = unknowndevices.size.toString()
                findViewById<TextView>(R.id.tvonlinedevicecount).text = onlinedev.toString()
                findViewById<TextView>(R.id.tvofflinedevicecount).text = offdev.toString()
            }
        } else {
            // With Wi-Fi not connected, every count shows 0 and no query runs.
            findViewById<TextView>(R.id.tvwifiname).text = "Wifi Is Disabled"
            findViewById<TextView>(R.id.tvknowndevicescount).text = "0"
            findViewById<TextView>(R.id.tvstrangerdevicescount).text = "0"
            findViewById<TextView>(R.id.tvonlinedevicecount).text = "0"
            findViewById<TextView>(R.id.tvofflinedevicecount).text = "0"
        }

        // These flags let the window appear above the keyguard, dismiss a non-secure keyguard and
        // keep the display on while it is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        FullScreencall()

        // Finishes the lock screen before opening RealtimeSettings in a new task, and sets
        // statebool to true because this screen is leaving.
        findViewById<ImageView>(R.id.imgsetting).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()

                val i = Intent(this@LockScreenActivity, RealtimeSettings::class.java)
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(i)
                statebool = true
            }
        })

        val textClock = findViewById<TextView>(R.id.time)
        // "hh" is a 12-hour field with no AM/PM marker, so 14:05 is shown as 02:05.
        val dateFormat = SimpleDateFormat("hh:mm")
        val cal = Calendar.getInstance()
        textClock.text = dateFormat.format(cal.time).toString()

        val textday = findViewById<TextView>(R.id.date)
        val dateFormat1 = SimpleDateFormat("EEEE")
        val cal1 = Calendar.getInstance()
        val day = dateFormat1.format(cal1.time).toString()

        val dateFormat1date = SimpleDateFormat("dd")
        val caldate = Calendar.getInstance()
        val daydate = dateFormat1date.format(caldate.time).toString()

        val dateFormat1month = SimpleDateFormat("MMMM")
        val calmonth = Calendar.getInstance()
        val daymonth = dateFormat1month.format(calmonth.time).toString()

        // Produces the weekday name, a comma with no space, the two-digit day of the month, a
        // space and the full month name.
        textday.text = "$day,$daydate $daymonth"

        // Created on the main thread, so the runnable updates views there; it re-posts itself
        // every 1000 ms, so the shown minute lags the real one by at most about a second, until
        // onDestroy removes it.
        handler = Handler()
        r = object : Runnable {
            override fun run() {
                val textClock = findViewById<TextView>(R.id.time)
                val dateFormat = SimpleDateFormat("hh:mm")
                val cal = Calendar.getInstance()
                textClock.text = dateFormat.format(cal.time).toString()
                handler.postDelayed(r, 1000)

            }
        }
        handler.postDelayed(r, 1000)


        // Returning true on ACTION_DOWN is needed to receive the matching ACTION_UP; only the
        // horizontal distance between the two is measured.
        findViewById<LinearLayout>(R.id.unlock).setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event!!.action == MotionEvent.ACTION_DOWN) {
                    downX = event.x.toInt()
                    return true
                }
                if (event.action == MotionEvent.ACTION_UP) {
                    // The threshold is in raw pixels, not dp: down at 40 and up at 160 gives 120
                    // and unlocks, while up at 130 gives 90 and leaves the screen in place.
                    upX = event.x.toInt()

                    // a swipe to the right unlocks
                    if (upX - downX > 100) {
                        statebool = true
                        val myAnim = AnimationUtils.loadAnimation(applicationContext,
                                R.anim.left_right_anim)
                        myAnim.setAnimationListener(object : Animation.AnimationListener {

                            override fun onAnimationStart(animation: Animation) {
                            }

                            override fun onAnimationRepeat(animation: Animation) {
                            }

                            // The screen finishes only after the slide-out animation on locklay
                            // has ended.
                            override fun onAnimationEnd(animation: Animation) {
                                statebool = true
                                finish()
                            }

                        })
                        findViewById<RelativeLayout>(R.id.locklay).startAnimation(myAnim)
                    } else {
                        var deltaX = downX - upX
                    }
                    return true
                }
                // Other actions, such as ACTION_MOVE, are not consumed.
                return false
            }
        })

        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current level at once and
        // the gauge fills as soon as the screen opens.
        this.registerReceiver(this.mBatInfoReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    // Called when a String event is posted on the EventBus
    @Subscribe
    fun event(event: String) {

        // Events are plain strings compared exactly, and unmatched strings leave the screen
        // unchanged. "updatedet" re-checks Wi-Fi, reopens Realm into the field and reads its
        // online and offline totals from LockScreenService instead of computing them.
        if (event.equals("updatedet")) {

            val connManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)

            if (mWifi.isConnected) {
                val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo = wifiManager.connectionInfo
                wifiname = wifiInfo.ssid.toString().replace("^\"|\"$".toRegex(), "")
                realm!!.close()
                realm = Realm.getDefaultInstance()

                val unknowndevices = realm!!.where(ServiceDevicesdatabase::class.java).equalTo("wifi", wifiname).equalTo("status", false).findAll()
                val knowndevices = realm!!.where(ServiceDevicesdatabase::class.java).equalTo("wifi", wifiname).equalTo("status", true).findAll()

                findViewById<TextView>(R.id.tvwifiname).text = wifiname + " Connected"
                findViewById<TextView>(R.id.tvknowndevicescount).text = knowndevices.size.toString()
                findViewById<TextView>(R.id.tvstrangerdevicescount).text = unknowndevices.size.toString()
                findViewById<TextView>(R.id.tvonlinedevicecount).text = LockScreenService.onlinedevices.toString()
                findViewById<TextView>(R.id.tvofflinedevicecount).text = LockScreenService.offlinedev.toString()

            } else {
                findViewById<TextView>(R.id.tvwifiname).text = "Wifi Is Disabled"
                findViewById<TextView>(R.id.tvknowndevicescount).text = "0"
                findViewById<TextView>(R.id.tvstrangerdevicescount).text = "0"
                findViewById<TextView>(R.id.tvonlinedevicecount).text = "0"
                findViewById<TextView>(R.id.tvofflinedevicecount).text = "0"
            }
        }

        // "update" assumes Wi-Fi is connected and queries Devicesdatabase rather than
        // ServiceDevicesdatabase. It copies ActivityMain's totals into the companion counters
        // before displaying them.
        if (event.equals("update")) {
            val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            wifiname = wifiInfo.ssid.toString().replace("^\"|\"$".toRegex(), "")
            findViewById<TextView>(R.id.tvwifiname).text = wifiname + " Connected"

            val unknowndevices = realm!!.where(Devicesdatabase::class.java).equalTo("wifi", wifiname).equalTo("status", false).findAll()
            val knowndevices = realm!!.where(Devicesdatabase::class.java).equalTo("wifi", wifiname).equalTo("status", true).findAll()

            findViewById<TextView>(R.id.tvknowndevicescount).text = knowndevices.size.toString()
            findViewById<TextView>(R.id.tvstrangerdevicescount).text = unknowndevices.size.toString()
            onlinedev = ActivityMain.onlinedevices
            offlinedev = ActivityMain.offlinedevice
            findViewById<TextView>(R.id.tvonlinedevicecount).text = ActivityMain.onlinedevices.toString()
            findViewById<TextView>(R.id.tvofflinedevicecount).text = ActivityMain.offlinedevice.toString()
        }

        // "disabled" zeroes the display without any query.
        if (event.equals("disabled")) {
            findViewById<TextView>(R.id.tvwifiname).text = "Wifi Is Disabled"
            findViewById<TextView>(R.id.tvknowndevicescount).text = "0"
            findViewById<TextView>(R.id.tvstrangerdevicescount).text = "0"
            findViewById<TextView>(R.id.tvonlinedevicecount).text = "0"
            findViewById<TextView>(R.id.tvofflinedevicecount).text = "0"
        }


    }


    /**
     * API levels 12 to 18 hide the navigation and status bars until the next touch. Level 19 and
     * up get sticky immersive mode with the navigation bar hidden, so an edge swipe shows it
     * briefly before it hides again. Levels 11 and below are left unchanged.
     */
    fun FullScreencall() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            val v = this.window.decorView
            v.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // for new api versions.
            val decorView: View = window.decorView
            val uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            decorView.systemUiVisibility = uiOptions

        }
    }

    /**
     * Static state shared across classes: onlinedev and offlinedev are written here, by the
     * "update" event and by OfflineDevConsumer.
     */
    companion object {
        var statebool = true
        var onlinedev = 0
        var offlinedev = 0
    }

    /**
     * On screen-off it launches a lock screen in a new task, guarded by isShowing and a statebool
     * flag; on user-present it clears isShowing so the next screen-off can launch again. Any
     * exception inside is caught and dropped.
     */
    inner class LockScreenStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {


            try {
                if (intent.action == Intent.ACTION_SCREEN_OFF) {
                    if (!isShowing) {
                        if (com.zennora.thief.detector.password.block.admin.router.LockScreenActivity.statebool) {
                            val intent2 = Intent(this@LockScreenActivity, com.zennora.thief.detector.password.block.admin.router.LockScreenActivity::class.java)
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent2)
                        }
                        // isShowing is set even when the flag blocked the launch, so no further
                        // attempt happens until ACTION_USER_PRESENT clears it.
                        isShowing = true
                    }
                } else if (intent.action == Intent.ACTION_USER_PRESENT) {

                    if (isShowing) {

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {

                        }
                        isShowing = false
                    }
                }

            } catch (e: Exception) {
            }

        }
    }

}
