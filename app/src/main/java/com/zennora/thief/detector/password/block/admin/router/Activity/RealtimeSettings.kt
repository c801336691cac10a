/*
 * Settings screen that switches real-time protection on and off and shows an optional gift button
 * that opens an app-wide interstitial ad. The switch state is kept as the "protection" string in
 * the "settingpref" preferences, and each change starts or stops LockScreenService to match.
 * onCreate sets the switch from the stored value, and clicks write "yes" or "no" before acting on
 * the service. loadGiftAd and loadInterstialAd share the application's single interstitial,
 * showing the gift button only once an ad is loaded. The is_closed flag lets onResume reload the
 * ad after one was dismissed.
 */
package com.zennora.thief.detector.password.block.admin.router.Activity

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdListener
import com.zennora.thief.detector.password.block.admin.router.Custom.Share
import com.zennora.thief.detector.password.block.admin.router.R
import com.zennora.thief.detector.password.block.admin.router.Utils.LockScreenService
import kotlinx.android.synthetic.main.activity_settings.*

class RealtimeSettings : AppCompatActivity() {
    // Set true only when an ad opened from the gift is closed; reset by a gift click or a fresh
    // load, so onResume reloads just after a dismissal.
    private var is_closed = false

    override fun onDestroy() {
        super.onDestroy()
        // The app-wide ad outlives this screen; its listener holds this screen's views.
        ApplicationClass.getInstance().mInterstitialAd?.setAdListener(null)
    }

    override fun onResume() {
        super.onResume()
        // With ads allowed, a new ad is requested first only if the last one was closed, then the
        // gift is re-armed; otherwise the gift stays hidden.
        if (Share.isNeedToAdShow(applicationContext)) {
            if (is_closed) {
                loadInterstialAd()
            }
            loadGiftAd()
        } else {
            gift.visibility = View.GONE
        }
    }

    // Compares fully qualified class names against every running service, so a start request is
    // skipped when LockScreenService already runs.
    private fun isMyServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    // onCreate is only declared for API level M and above.
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        transparentstatus()
        val prefs = getSharedPreferences("settingpref", Context.MODE_PRIVATE)
        val s = prefs.getString("protection", "")
        // INVISIBLE hides the gift and blast views but keeps their layout space.
        if (!Share.isNeedToAdShow(applicationContext)) {
            gift.visibility = View.INVISIBLE
            iv_blast.visibility = View.INVISIBLE
        } else {
            loadGiftAd()
        }
        // Any non-empty value other than "no" shows as on; "no" or a missing value shows as off.
        if (s == "no") {
            switchanim.isChecked = false
        } else {
            if (!s.isNullOrEmpty()) {
                switchanim.isChecked = true
            } else {
                switchanim.isChecked = false
            }
        }

        back.setOnClickListener { finish() }
        switchanim.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Re-read on each click so the branch follows the latest stored value, not the one
                // read at creation.
                val s = prefs.getString("protection", "")
                // When either flag is set, enabling is refused and the switch snaps back off with
                // a request to enable Wi-Fi.
                if (ActivityMain().getbool() || bool) {
                    switchanim.isChecked = false
                    Toast.makeText(this@RealtimeSettings, "Please Enable Wifi To turn on real time protection ", Toast.LENGTH_LONG).show()
                } else {
                    if (s == "no") {
                        switchanim.isChecked = true
                        val editor = getSharedPreferences("settingpref", Context.MODE_PRIVATE).edit()
                        editor.putString("protection", "yes")
                        editor.apply()
                        editor.commit()
                        val mIntent = Intent(this@RealtimeSettings, LockScreenService::class.java)
                        // On Android O and later a background start must use
                        // startForegroundService.
                        if (!isMyServiceRunning(LockScreenService::class.java)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(mIntent)
                            } else {
                                startService(mIntent)
                            }
                        }
                    } else if (!s.isNullOrEmpty()) {
                        switchanim.isChecked = false
                        val editor = getSharedPreferences("settingpref", Context.MODE_PRIVATE).edit()
                        editor.putString("protection", "no")
                        editor.apply()
                        val mIntent = Intent(this@RealtimeSettings, LockScreenService::class.java)
                        stopService(mIntent)
                    } else {
                        switchanim.isChecked = true
                        val editor = getSharedPreferences("settingpref", Context.MODE_PRIVATE).edit()
                        editor.putString("protection", "yes")
                        editor.apply()
                        editor.commit()
                        val mIntent = Intent(this@RealtimeSettings, LockScreenService::class.java)
                        if (!isMyServiceRunning(LockScreenService::class.java)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(mIntent)
                            } else {
                                startService(mIntent)
                            }
                        }
                    }
                }
            }
        })
    }

    private fun loadGiftAd() {
        // The gift stays hidden until loadInterstialAd reports a loaded ad.
        gift.visibility = View.GONE
        gift.setBackgroundResource(R.drawable.animation_list_filling)
        val frameAnimation = gift.background as AnimationDrawable
        frameAnimation.start()
        loadInterstialAd()
        // A click swaps the gift for the blast animation; either outcome of the ad request hides
        // both views again.
        gift.setOnClickListener {
            is_closed = false
            gift.visibility = View.GONE
            iv_blast.visibility = View.VISIBLE
            (iv_blast.background as AnimationDrawable).start()
            if (ApplicationClass.getInstance().requestNewInterstitial()) {
                ApplicationClass.getInstance().mInterstitialAd.setAdListener(object : AdListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()
                        iv_blast.visibility = View.GONE
                        gift.visibility = View.GONE
                        // Marking the ad closed lets the next onResume reload, and a new ad is
                        // requested right away as well.
                        is_closed = true
                        loadInterstialAd()
                    }

                    override fun onAdFailedToLoad(errorCode: Int) {
                        super.onAdFailedToLoad(errorCode)
                        iv_blast.visibility = View.GONE
                        gift.visibility = View.GONE
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        is_closed = false
                        iv_blast.visibility = View.GONE
                        gift.visibility = View.GONE
                    }
                })
            } else {
                iv_blast.visibility = View.GONE
                gift.visibility = View.GONE
            }
        }
    }

    // When the shared ad is not loaded, its listener is cleared before it is dropped, so the old
    // ad cannot call back into this screen. The application then builds a new ad and request.
    fun loadInterstialAd() {
        if (ApplicationClass.getInstance().mInterstitialAd.isLoaded) {
            gift.visibility = View.VISIBLE
        } else {
            ApplicationClass.getInstance().mInterstitialAd.setAdListener(null)
            ApplicationClass.getInstance().mInterstitialAd = null
            ApplicationClass.getInstance().ins_adRequest = null
            ApplicationClass.getInstance().LoadAds()
            ApplicationClass.getInstance().mInterstitialAd.setAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    gift.visibility = View.VISIBLE
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    gift.visibility = View.GONE
                    // A failed load hides the gift and retries at once by calling this method
                    // again.
                    loadInterstialAd()
                }
            })
        }
    }

    // From Lollipop on, the status bar is made fully transparent; on KitKat only the translucent
    // flag is available.
    fun transparentstatus() {
        val w = window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            w.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        val decorView = window.decorView
        // Stable fullscreen layout lets content draw under the status bar without shifting when
        // system bars change.
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    companion object {
        /**
         * Read by the switch handler together with ActivityMain().getbool(); when set, protection
         * cannot be enabled.
         */
        var bool = false
    }
}
