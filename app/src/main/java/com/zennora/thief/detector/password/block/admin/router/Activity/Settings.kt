/*
 * Lets the user turn real-time protection on or off, and shows an animated gift icon that opens an
 * app-wide interstitial ad. The switch stores "yes" or "no" under "protection" in the private
 * "settingpref" preferences, then starts or stops LockScreenService to match. The ad lives on the
 * ApplicationClass singleton. loadInterstialAd shows the gift once that ad is loaded or swaps in a
 * fresh one, and loadGiftAd wires the gift's tap. is_closed carries the closed-ad state from the
 * ad listener to the next onResume.
 */
package com.zennora.thief.detector.password.block.admin.router.Activity

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Switch
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdListener
import com.zennora.thief.detector.password.block.admin.router.Custom.Share
import com.zennora.thief.detector.password.block.admin.router.R
import com.zennora.thief.detector.password.block.admin.router.Utils.LockScreenService

import kotlinx.android.synthetic.main.activity_settings.*

class Settings : AppCompatActivity() {
    // Set true only when the user closes the ad, and reset on a gift tap or a later load; onResume
    // reloads the ad only while it is true.
    private var is_closed: Boolean = false


    override fun onDestroy() {
        super.onDestroy()
        // The app-wide ad outlives this screen; its listener holds this screen's views.
        ApplicationClass.getInstance().mInterstitialAd?.adListener = null
    }

    override fun onResume() {
        super.onResume()

        // Resume also runs right after onCreate, so loadGiftAd rebinds the gift tap on every
        // resume; GONE here frees the layout space that onCreate's INVISIBLE keeps.
        if (Share.isNeedToAdShow(applicationContext)) {
            if (is_closed) {
                loadInterstialAd()
            }
            loadGiftAd()
        } else {
            gift.visibility = View.GONE
        }

    }

    // Matches by fully qualified class name against every service the ActivityManager reports as
    // running; an empty list gives false.
    private fun isMyServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.className)) {
                return true
            }
        }
        return false
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        transparentstatus()

        val prefs = getSharedPreferences("settingpref", Context.MODE_PRIVATE)
        // The stored value is "yes" or "no"; the empty default marks a value never written.
        val periodval = prefs.getString("protection", "")

        if (!Share.isNeedToAdShow(applicationContext)) {


            gift.visibility = View.INVISIBLE
            iv_blast.visibility = View.INVISIBLE
        } else {

            loadGiftAd()


        }


        // Only a non-empty value other than "no" checks the switch: "yes" gives on, while "no",
        // null and "" all give off.
        if (periodval == "no") {
            switchanim.isChecked = false
        } else if (!periodval.isNullOrEmpty()) {
            switchanim.isChecked = true
        } else {
            switchanim.isChecked = false
        }


        back.setOnClickListener {
            finish()
        }

        switchanim.setOnClickListener {
            // Read again on each tap because earlier taps change the value; the one read above is
            // from creation time.
            val periodval = prefs.getString("protection", "")
            // While ActivityMain.disabledbool is true the switch is forced off and nothing is
            // stored or started, whatever the saved value.
            if (!ActivityMain.disabledbool) {
                if (periodval == "no" || periodval.isNullOrEmpty()) {
                    switchanim.isChecked = true
                    val editor = getSharedPreferences("settingpref", MODE_PRIVATE).edit()
                    editor.putString("protection", "yes")
                    editor.apply()
                    editor.commit()

                    val intent = Intent(this, LockScreenService::class.java)

                    // The service is started only when it is not already running; from Android O
                    // this uses startForegroundService.
                    if (!isMyServiceRunning(LockScreenService::class.java)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(intent)
                        } else {
                            startService(intent)
                        }
                    }
                } else {
                    switchanim.isChecked = false
                    val editor = getSharedPreferences("settingpref", MODE_PRIVATE).edit()
                    editor.putString("protection", "no")
                    editor.apply()
                    val intent = Intent(this, LockScreenService::class.java)
                    stopService(intent)
                }
            } else {
                switchanim.isChecked = false
                Toast.makeText(
                    this,
                    "Please Enable Wifi To turn on real time protection ",
                    Toast.LENGTH_LONG
                ).show()
            }
        }


    }

    // Hides the gift until loadInterstialAd shows it, starts its filling animation and binds the
    // tap. A tap plays the blast animation. When requestNewInterstitial returns true, the shared
    // ad's listener is replaced so that a close, a failure or a load hides both icons; only a
    // close sets is_closed and requests the next ad.
    private fun loadGiftAd() {
        gift.visibility = View.GONE


        gift.setBackgroundResource(R.drawable.animation_list_filling)
        // The cast throws unless the background set just above is an animation list.
        var giftn = gift.background as AnimationDrawable
        giftn.start()
        loadInterstialAd()
        gift.setOnClickListener {
            is_closed = false
            gift.visibility = View.GONE
            iv_blast.visibility = View.VISIBLE
            var bod = iv_blast.background as AnimationDrawable
            bod.start()
            if (ApplicationClass.getInstance().requestNewInterstitial()) {
                ApplicationClass.getInstance().mInterstitialAd.adListener =
                    object : AdListener() {
                        override fun onAdClosed() {
                            super.onAdClosed()
                            Log.e("ad closed", "ad closed")
                            iv_blast.setVisibility(View.GONE)
                            gift.setVisibility(View.GONE)
                            is_closed = true
                            loadInterstialAd()
                        }

                        override fun onAdFailedToLoad(errorCode: Int) {
                            super.onAdFailedToLoad(errorCode)
                            Log.e("fail", "fail")
                            iv_blast.setVisibility(View.GONE)
                            gift.setVisibility(View.GONE)

                        }

                        override fun onAdLoaded() {
                            super.onAdLoaded()
                            Log.e("loaded", "loaded")
                            is_closed = false
                            iv_blast.setVisibility(View.GONE)
                            gift.setVisibility(View.GONE)
                        }
                    }
            } else {
                Log.e("else", "else")
                iv_blast.setVisibility(View.GONE)
                gift.setVisibility(View.GONE)
            }
        }


    }

    // Shows the gift at once when the shared ad is already loaded. Otherwise it discards that ad
    // and its request, has ApplicationClass load a new one, and attaches a listener that shows the
    // gift on load.
    fun loadInterstialAd() {


        if (ApplicationClass.getInstance().mInterstitialAd.isLoaded()) {
            Log.e("if", "if")
            gift.visibility = View.VISIBLE
        } else {

            // Drop the stale ad and request a fresh one
            ApplicationClass.getInstance().mInterstitialAd.adListener = null
            ApplicationClass.getInstance().mInterstitialAd = null
            ApplicationClass.getInstance().ins_adRequest = null
            ApplicationClass.getInstance().LoadAds()

            ApplicationClass.getInstance().mInterstitialAd.adListener =
                object : AdListener() {

                    override fun onAdLoaded() {
                        super.onAdLoaded()

                        Log.e("load", "load")
                        gift.visibility = View.VISIBLE


                    }

                    override fun onAdFailedToLoad(errorCode: Int) {
                        super.onAdFailedToLoad(errorCode)
                        Log.e("fail", "fail")
                        gift.visibility = View.GONE
                        // A failed load hides the gift and runs the whole replace-and-request step
                        // again.
                        loadInterstialAd()
                    }
                }

        }
    }


    // Makes the status bar see-through: Lollipop and later clear the translucent flag and paint
    // the bar transparent, KitKat uses the translucent flag, and every version then lays content
    // out under the bar.
    fun transparentstatus() {
        val w = this.getWindow()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            w.setStatusBarColor(Color.TRANSPARENT)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        val decorView = w.getDecorView()
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
    }
}
