package com.zennora.thief.detector.password.block.admin.router

import android.app.ProgressDialog
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.zennora.thief.detector.password.block.admin.router.Activity.ActivityMain
import com.zennora.thief.detector.password.block.admin.router.Activity.ApplicationClass
import com.zennora.thief.detector.password.block.admin.router.Custom.Share

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_whoisscan.*

import org.apache.commons.net.whois.WhoisClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class Whoisscan : AppCompatActivity() {

    /**
     * Holds the last reply text; it is set only in getWhois's subscriber and stays empty until a
     * lookup finishes.
     */
    var whoisres = ""
    /**
     * Becomes true only in the gift listener's onAdClosed; onResume reads it to request a fresh
     * interstitial after one was dismissed.
     */
    private var is_closed: Boolean = false
    /**
     * Created only when ActivityMain.disabledbool is false, so onEvent checks isInitialized before
     * touching it.
     */
    lateinit var dialog: ProgressDialog
    var whoisData1: String? = null

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The app-wide ad outlives this screen; its listener holds this screen's views.
        ApplicationClass.getInstance().mInterstitialAd?.adListener = null
        EventBus.getDefault().unregister(this)
    }

    /**
     * When ads are allowed, a reload is requested only after a close, and loadGiftAd then calls
     * loadInterstialAd again itself.
     */
    override fun onResume() {
        super.onResume()
        if (Share.isNeedToAdShow(applicationContext)) {
            if (is_closed)
                loadInterstialAd()

            loadGiftAd()

        } else {
            gift.visibility = ImageView.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        transparentstatus()
        setContentView(R.layout.activity_whoisscan)
        back.setOnClickListener { finish() }


        if (!Share.isNeedToAdShow(applicationContext)) {
            gift.visibility = View.INVISIBLE
            iv_blast.visibility = View.INVISIBLE
        } else {
            loadGiftAd()
        }

        btwhois.setOnClickListener {
            val data = edtipaddress!!.text.toString()
            if (data.isEmpty()) {
                Toast.makeText(this, "Please Enter A Valid Domain", Toast.LENGTH_LONG).show()
            } else {
                val domainname = data.replace("www\\.".toRegex(), "")
                getWhois(domainname)
            }
        }

    }

    /**
     * Hides the gift and starts its fill animation; the loadInterstialAd call may show the gift
     * again once an ad is loaded. A click plays the blast animation. If requestNewInterstitial
     * returns true, a listener hides both views when the ad ends, and a close sets is_closed for
     * the next onResume.
     */
    private fun loadGiftAd() {
        gift.visibility = View.GONE
        gift.setBackgroundResource(R.drawable.animation_list_filling)
        val frameAnimation = gift.background as AnimationDrawable
        // Start the animation.
        frameAnimation.start()

        loadInterstialAd()

        gift.setOnClickListener {
            is_closed = false
            gift.visibility = View.GONE
            iv_blast.visibility = View.VISIBLE
            val frameAnimationBlast = iv_blast.background as AnimationDrawable
            frameAnimationBlast.start()
            if (ApplicationClass.getInstance().requestNewInterstitial()) {
                ApplicationClass.getInstance().mInterstitialAd.adListener = object : com.google.android.gms.ads.AdListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()
                        iv_blast.visibility = View.GONE
                        gift.visibility = View.GONE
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
                }
            } else {
                iv_blast.visibility = View.GONE
                gift.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the gift at once if an ad is already loaded. Otherwise it clears the listener,
     * instance and request, calls LoadAds, and attaches a listener to the object LoadAds leaves in
     * mInterstitialAd. A failed load calls this method again, so retries repeat until one
     * succeeds.
     */
    fun loadInterstialAd() {
        if (ApplicationClass.getInstance().mInterstitialAd.isLoaded) {
            gift.visibility = View.VISIBLE
        } else {
            ApplicationClass.getInstance().mInterstitialAd.adListener = null
            ApplicationClass.getInstance().mInterstitialAd = null
            ApplicationClass.getInstance().ins_adRequest = null
            ApplicationClass.getInstance().LoadAds()
            ApplicationClass.getInstance().mInterstitialAd.adListener = object : com.google.android.gms.ads.AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    gift.visibility = View.VISIBLE
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    gift.visibility = View.GONE
                    loadInterstialAd()
                }
            }
        }
    }

    /**
     * The callable fills the StringBuilder on the io thread, and the subscriber reads it on the
     * main thread. Any exception in connect, query or disconnect is swallowed, which leaves the
     * builder empty, and the subscriber reports that as a failure.
     */
    fun getWhois(domainName: String) {
        val result = StringBuilder("")
        val whois = WhoisClient()
        if (!ActivityMain.disabledbool) {
            dialog = ProgressDialog(this)
            dialog!!.setMessage("Fetching Data...")
            dialog!!.setCancelable(false)
            try {
                dialog!!.show()
            } catch (e: Exception) {
            }

        }
        Observable.fromCallable {
            try {
                whois.connect("whois.internic.net")
                // The query string is "=" followed by the name, for example "=example.com"; a
                // newline is appended after the reply.
                val whoisData1 = whois.query("=" + domainName)
                result.append(whoisData1).append("\n")
                whois.disconnect()
            } catch (e: Exception) {
            }
        }.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe {
                    whoisres = result.toString()
                    if (whoisres.isEmpty()) {
                        whoisdet!!.text = "Failed To Communicate With Whois Server "
                    } else {
                        whoisdet!!.text = whoisres
                    }
                    // Uses the same condition that decided whether the dialog was created and
                    // shown.
                    if (!ActivityMain.disabledbool) {
                        try {
                            dialog!!.dismiss()
                        } catch (e: Exception) {
                        }

                    }
                }
    }

    @Subscribe
    fun onEvent(event: String) {
        // Only the exact string "disabled" is handled; it closes an open dialog and asks for a
        // connection. Other strings are ignored.
        if (event == "disabled") {
            if (::dialog.isInitialized && dialog!!.isShowing()) {
                dialog!!.dismiss()
            }
            Toast.makeText(this, "Please Enable an internet connection", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * On Lollipop and newer the status bar gets a transparent colour; on KitKat it uses the
     * translucent flag. Both then use layout flags so the content draws beneath the status bar.
     */
    fun transparentstatus() {
        val w = window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            w.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        w.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

    }
}
