/*
 * Shows a full-screen lock screen with the connected Wi-Fi name, device counts, a live clock, the
 * date and the battery level, and closes on a right swipe. onCreate sets up the window, reads
 * counts from static fields of ActivityMain and Activity.LockScreenActivity, starts a
 * self-reposting clock Runnable and registers a battery receiver. EventBus string posts handled by
 * event() refresh the same text views later. The companion flag statebool is false while an
 * instance is on screen and is set true again on every exit path.
 */
package com.zennora.thief.detector.password.block.admin.router

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.zennora.thief.detector.password.block.admin.router.Activity.ActivityMain
import com.zennora.thief.detector.password.block.admin.router.Activity.Settings
import com.zennora.thief.detector.password.block.admin.router.Realm.Devicesdatabase
import com.zennora.thief.detector.password.block.admin.router.Utils.LockScreenService

import io.realm.Realm

import java.text.SimpleDateFormat
import java.util.Calendar

import me.itangqi.waveloadingview.WaveLoadingView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Handles the swipe gesture, the lock-window setup and the count refreshes for the screen
 * described above.
 */
class LockScreenActivity : AppCompatActivity() {
    /**
     * The x position in pixels at ACTION_DOWN, compared with upX at ACTION_UP to measure a
     * horizontal swipe.
     */
    var downX = 0
    var upX = 0

    protected override fun onDestroy() {
        super.onDestroy()
        // Resets the flag even when the activity ends without the swipe or the settings icon.
        statebool = true
        // Undoes what onCreate started: the bus, the realm, the clock and the battery receiver.
        EventBus.getDefault().unregister(this)
        realm!!.close()
        handler.removeCallbacks(r!!)
        unregisterReceiver(mBatInfoReceiver)
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lock_screen)
        // Stays false until one of the exit paths sets it back to true.
        statebool = false
        // Registration must come before any post that event() is meant to catch.
        EventBus.getDefault().register(this)
        wifiname = LockScreenService.wifiname
        // Realm must be initialised before getDefaultInstance on the next line.
        Realm.init(this)
        realm = Realm.getDefaultInstance()
        if (wifiname != null) {
            // Devices for this network are split by their status field: false goes to the stranger
            // count and true to the known count. The setText calls at the end of onCreate then
            // replace both texts with the counts from ActivityMain.
            val hashmap = realm!!.where(Devicesdatabase::class.java).equalTo("wifi", wifiname)
                .equalTo("status", false).findAll()
            val item = realm!!.where(Devicesdatabase::class.java).equalTo("wifi", wifiname)
                .equalTo("status", true).findAll()
            findViewById<TextView>(R.id.tvknowndevicescount).setText(item.toString())
            findViewById<TextView>(R.id.tvstrangerdevicescount).setText(hashmap.toString())
        }

        // Together these flags let the window appear over the keyguard, dismiss a non-secure
        // keyguard, wake the display and keep it on while shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val decorView = window.decorView
        // Hide both the navigation bar and the status bar.
        val uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility = uiOptions
        // When the name is null or empty, the text from the layout stays in place.
        if (!LockScreenService.wifiname.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvwifiname).setText("" + LockScreenService.wifiname + " Connected")
        }
        findViewById<TextView>(R.id.tvonlinedevicecount).setText("" + ActivityMain.onlinedevices)
        findViewById<TextView>(R.id.tvofflinedevicecount).setText("" + ActivityMain.offlinedevice)
        findViewById<TextView>(R.id.tvknowndevicescount).setText("" + ActivityMain.knowndev)
        findViewById<TextView>(R.id.tvstrangerdevicescount).setText("" + ActivityMain.unknowndev)
        findViewById<ImageView>(R.id.imgsetting).setOnClickListener {
            val intent = Intent(this, Settings::class.java)
            // NEW_TASK is added before the activity finishes itself and marks the screen as
            // closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finish()
            statebool = true
        }
        var tv = findViewById<TextView>(R.id.time)
        // Uses a 24-hour pattern, so a quarter past two in the afternoon shows as 14:15.
        var dateformat = SimpleDateFormat("HH:mm")
        var calander = Calendar.getInstance()
        var date = dateformat.format(calander.getTime()).toString()
        tv.setText(date)
        // The date line is the weekday name, a comma with no space, the two-digit day, a space and
        // the full month name, all in the default locale.
        tv = findViewById<TextView>(R.id.date)
        dateformat = SimpleDateFormat("EEEE")
        calander = Calendar.getInstance()
        var day = dateformat.format(calander.getTime()).toString()
        dateformat = SimpleDateFormat("dd")
        calander = Calendar.getInstance()
        var d = dateformat.format(calander.getTime()).toString()
        dateformat = SimpleDateFormat("MMMM")
        calander = Calendar.getInstance()
        var m = dateformat.format(calander.getTime()).toString()
        tv.setText(day + "," + d + " " + m)
        // A Handler created in onCreate posts to the main thread, so the Runnable can update views
        // directly.
        handler = Handler()
        // Refresh the clock every second.
        r = Runnable {
            tv = findViewById<TextView>(R.id.time)
            dateformat = SimpleDateFormat("HH:mm")
            calander = Calendar.getInstance()
            date = dateformat.format(calander.getTime()).toString()
            tv.setText(date)
            handler.postDelayed(r!!, 1000)
        }
        // The first tick is delayed by a second because the time was already set above.
        handler.postDelayed(r!!, 1000)
        findViewById<LinearLayout>(R.id.unlock).setOnTouchListener(object : View.OnTouchListener {

            // Returning true on ACTION_DOWN is what makes this view the gesture's target, so the
            // matching ACTION_UP reaches it.
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    downX = event.x.toInt()
                    return true
                } else if (event.action == MotionEvent.ACTION_UP) {
                    upX = event.x.toInt()
                    val deltaX = downX - upX

                    // A swipe to the right of more than 100 px unlocks.
                    if (upX - downX > 100) {
                        val slide = AnimationUtils.loadAnimation(
                            applicationContext,
                            R.anim.left_right_anim
                        )
                        slide.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationEnd(animation: Animation) {
                                // The activity finishes only when the slide animation ends, so the
                                // whole slide is visible first.
                                finish()
                                statebool = true
                            }

                            override fun onAnimationRepeat(animation: Animation) {}
                            override fun onAnimationStart(animation: Animation) {}
                        })
                        findViewById<RelativeLayout>(R.id.locklay).startAnimation(slide)
                    }
                    return true
                }
                // Actions other than down and up, such as moves, are not consumed.
                return false
            }
        })


        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level
        // right away instead of waiting for the next change.
        registerReceiver(mBatInfoReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    private val mBatInfoReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctxt: Context, intent: Intent) {
            // The raw EXTRA_LEVEL value is used as given, with no division by EXTRA_SCALE, and it
            // falls back to 0 when the extra is absent.
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            var loadingView = findViewById<WaveLoadingView>(R.id.indicator)
            if (loadingView != null) {
                loadingView.setProgressValue(level)
                // Sets a 3000 ms wave animation, which restarts on every battery broadcast.
                loadingView.setAnimDuration(3000)
                loadingView.startAnimation()
            }

        }
    }


    /**
     * super is not called, so Back never closes the screen. It only reapplies the immersive flags,
     * so the screen is left only through the swipe or the settings icon.
     */
    override fun onBackPressed() {


        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    var r: Runnable? = null
    private lateinit var handler: Handler
    var realm: Realm? = null
    /**
     * Copied from the static field in onCreate and read only by the null check there. The
     * displayed name is always read from the static field directly.
     */
    var wifiname: String? = null

    /**
     * Handles three string posts: "updatewifi" rereads the network name, "updatedet" takes the
     * counts from Activity.LockScreenActivity and "update" takes them from ActivityMain. Any other
     * string is ignored.
     */
    @Subscribe
    public fun event(str: String) {
        if (str == "updatewifi") {
            findViewById<TextView>(R.id.tvwifiname).setText("" + LockScreenService.wifiname + " Connected")
        }
        if (str == "updatedet") {
            findViewById<TextView>(R.id.tvknowndevicescount).setText("" + LockScreenService.knowndev)
            findViewById<TextView>(R.id.tvstrangerdevicescount).setText("" + LockScreenService.unknowndev)
            findViewById<TextView>(R.id.tvonlinedevicecount).setText("" + LockScreenService.onlinedevices)
            findViewById<TextView>(R.id.tvofflinedevicecount).setText("" + com.zennora.thief.detector.password.block.admin.router.Activity.LockScreenActivity.offlinedev)
        }
        if (str == "update") {
            findViewById<TextView>(R.id.tvknowndevicescount).setText("" + ActivityMain.knowndev)
            findViewById<TextView>(R.id.tvstrangerdevicescount).setText("" + ActivityMain.unknowndev)
            findViewById<TextView>(R.id.tvonlinedevicecount).setText("" + ActivityMain.onlinedevices)
            findViewById<TextView>(R.id.tvofflinedevicecount).setText("" + ActivityMain.offlinedevice)
        }

    }

    companion object {

        /**
         * Starts as true before any instance exists and is cleared only in onCreate.
         */
        var statebool = true
    }
}
