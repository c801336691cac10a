/*
 * Shows the result of one network scan: the network name, plus the online, offline, known and
 * unknown device counts taken from the launching intent. Each count is painted with a purple
 * horizontal gradient. Alongside this, an animated gift icon is tied to the application-wide
 * interstitial ad. loadInterstialAd shows the gift once an ad is loaded, or rebuilds the ad and
 * waits for it. Tapping the gift plays a blast animation and installs listeners that hide both
 * icons. is_closed, set when an ad is dismissed, tells onResume to request a fresh ad before
 * restarting the gift.
 */
package com.zennora.thief.detector.password.block.admin.router

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextPaint
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdListener
import com.zennora.thief.detector.password.block.admin.router.Activity.ActivityMain
import com.zennora.thief.detector.password.block.admin.router.Activity.ApplicationClass
import com.zennora.thief.detector.password.block.admin.router.Custom.Share

class DiscoveryDetail : AppCompatActivity() {
    /**
     * True only after an interstitial started from the gift was dismissed. It is cleared on every
     * gift tap and whenever a new ad finishes loading.
     */
    var is_closed: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discovery_detail)
        transparentstatus()

        // With ads off, both icons become INVISIBLE, so they still take up layout space, and no ad
        // work starts.
        if (!Share.isNeedToAdShow(applicationContext)) {
            findViewById<ImageView>(R.id.gift).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_blast).visibility = View.INVISIBLE
        } else
            loadGiftAd()

        // Closing this screen and moving the main pager to page 0 returns the user to the device
        // list. vpager must already be set, or the !! throws.
        findViewById<RelativeLayout>(R.id.btn_viewdevicees).setOnClickListener {
            finish()
            ActivityMain.vpager!!.currentItem = 0
        }

        setdata()

        findViewById<ImageView>(R.id.back).setOnClickListener { this.finish() }
    }

    /**
     * Runs from onCreate and again from every onResume, so on first start the animation and click
     * listener are set up twice.
     */
    private fun loadGiftAd() {
        // The gift stays GONE until loadInterstialAd finds an ad ready, but its animation starts
        // now so it is already running when shown.
        findViewById<ImageView>(R.id.gift).visibility = View.GONE
        findViewById<ImageView>(R.id.gift).setBackgroundResource(R.drawable.animation_list_filling)
        // The cast holds only because the drawable set on the line above is a frame animation
        // list.
        var frameAnimation = findViewById<ImageView>(R.id.gift).background as AnimationDrawable
        frameAnimation.start()

        loadInterstialAd()

        findViewById<ImageView>(R.id.gift).setOnClickListener {
            is_closed = false
            findViewById<ImageView>(R.id.gift).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_blast).visibility = View.VISIBLE
            // Relies on iv_blast's background being an AnimationDrawable already, since nothing
            // here sets it.
            var frameAnimation = findViewById<ImageView>(R.id.iv_blast).background as AnimationDrawable
            frameAnimation.start()
            // When requestNewInterstitial returns true, the shared ad's listener is replaced so
            // that any later close, failure or load hides both icons. A close also sets is_closed
            // and immediately starts loading the next ad, so the gift can return.
            if (ApplicationClass.getInstance().requestNewInterstitial()) {
                ApplicationClass.getInstance().mInterstitialAd.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()
                        Log.e("ad closed", "ad closed")
                        findViewById<ImageView>(R.id.iv_blast).visibility = View.GONE
                        findViewById<ImageView>(R.id.gift).visibility = View.GONE
                        is_closed = true
                        loadInterstialAd()
                    }

                    override fun onAdFailedToLoad(errorCode: Int) {
                        super.onAdFailedToLoad(errorCode)
                        Log.e("fail", "fail")
                        findViewById<ImageView>(R.id.iv_blast).visibility = View.GONE
                        findViewById<ImageView>(R.id.gift).visibility = View.GONE               }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        Log.e("loaded", "loaded")
                        is_closed = false
                        findViewById<ImageView>(R.id.iv_blast).visibility = View.GONE
                        findViewById<ImageView>(R.id.gift).visibility = View.GONE
                    }
                }
            } else {
                // When no interstitial is available, both icons are hidden at once and the blast
                // animation ends unseen.
                Log.e("else", "else")
                findViewById<ImageView>(R.id.iv_blast).visibility = View.GONE
                findViewById<ImageView>(R.id.gift).visibility = View.GONE
            }
        }
    }

    /**
     * If the shared ad is already loaded, the gift is shown at once. Otherwise the listener, ad
     * and request on ApplicationClass are dropped and LoadAds rebuilds them. The new listener
     * shows the gift on load and calls this method again on failure, so each failure starts
     * another full rebuild.
     */
    fun loadInterstialAd() {
        if (ApplicationClass.getInstance().mInterstitialAd.isLoaded) {
            Log.e("if", "if")
            findViewById<ImageView>(R.id.gift).visibility = View.VISIBLE
        } else {
            // The old listener is detached before the ad object is dropped, so that object's
            // callbacks stop reaching this activity.
            ApplicationClass.getInstance().mInterstitialAd.adListener = null
            ApplicationClass.getInstance().mInterstitialAd = null
            ApplicationClass.getInstance().ins_adRequest = null
            ApplicationClass.getInstance().LoadAds()
            // Depends on LoadAds having assigned a new mInterstitialAd, because the field was set
            // to null just above.
            ApplicationClass.getInstance().mInterstitialAd.adListener = object : AdListener() {
                override fun onAdLoaded() {

                    super.onAdLoaded()
                    Log.e("load", "load")
                    findViewById<ImageView>(R.id.gift).visibility = View.VISIBLE
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    Log.e("fail", "fail")
                    findViewById<ImageView>(R.id.gift).visibility = View.GONE
                    loadInterstialAd()


                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The app-wide ad outlives this screen; its listener holds this screen's views.
        ApplicationClass.getInstance().mInterstitialAd?.adListener = null
    }

    /**
     * When is_closed is set, loadInterstialAd runs here and again inside loadGiftAd. is_closed is
     * not reset here, only by a gift tap or a completed load.
     */
    override fun onResume() {
        super.onResume()
        if (Share.isNeedToAdShow(applicationContext)){
            if (is_closed) {
                loadInterstialAd()
            }
            loadGiftAd()

        }else{
            // Here the gift is GONE, whereas onCreate makes it INVISIBLE.
            findViewById<ImageView>(R.id.gift).visibility = View.GONE
        }


    }

    /**
     * Copies the extras into the companion fields, then renders them. If there are no extras, the
     * values from an earlier launch remain, or null and 0 on the first one. Bundle.getInt returns
     * 0 for an absent key.
     */
    fun setdata() {
        val launchIntent = intent
        val extras = launchIntent.extras
        if (extras != null) {
            wifi = extras.getString("wifi")

             onlinedevices = extras.getInt("onlinedevicecount")
             offlinedevices = extras.getInt("offlinedevices")
             knowndevices = extras.getInt("knowndevices")
             unknowndevices = extras.getInt("unknowndevices")
        }

        // A null wifi name shows as empty text.
        findViewById<TextView>(R.id.wifiname).text = wifi
        var fontpaint: TextPaint
        var textWidth: Float
        var mLinearGradient: LinearGradient

        fontpaint = findViewById<TextView>(R.id.tvonlinedevices).paint
        // The gradient spans the measured width of the digits. For example, if "12" measures 40px,
        // the color runs from the first purple to the second across x 0 to 40, and CLAMP holds the
        // end color past that.
        textWidth = fontpaint.measureText(onlinedevices.toString())

        mLinearGradient = LinearGradient(0f, 0f, textWidth,
            findViewById<TextView>(R.id.tvonlinedevices).textSize,
            intArrayOf(Color.parseColor("#9c0792"),
                Color.parseColor("#6c06a2")), null, Shader.TileMode.CLAMP)
        // The plain text color is set first, but once the paint has a shader, the shader fills the
        // glyphs.
        findViewById<TextView>(R.id.tvonlinedevices).setTextColor(resources.getColor(R.color.startcolor))
        findViewById<TextView>(R.id.tvonlinedevices).paint.shader = mLinearGradient
        findViewById<TextView>(R.id.tvonlinedevices).text= onlinedevices.toString()

        // The count is repeated in a sentence label without the gradient.
        findViewById<TextView>(R.id.tvonlinedevicecount).text= onlinedevices.toString()+" Online Devices Connected Now"


        findViewById<TextView>(R.id.tvofflinedevices).text= offlinedevices.toString()
        // Here the text is set before measuring, unlike the online count; the width comes out the
        // same because both measure the same digit string.
        fontpaint = findViewById<TextView>(R.id.tvofflinedevices).paint
        textWidth = fontpaint.measureText(offlinedevices.toString())

        mLinearGradient = LinearGradient(0f, 0f, textWidth,
            findViewById<TextView>(R.id.tvonlinedevices).textSize,
            intArrayOf(Color.parseColor("#9c0792"),
                Color.parseColor("#6c06a2")), null, Shader.TileMode.CLAMP)
        findViewById<TextView>(R.id.tvofflinedevices).setTextColor(resources.getColor(R.color.startcolor))
        findViewById<TextView>(R.id.tvofflinedevices).paint.shader = mLinearGradient

        findViewById<TextView>(R.id.tvknowndevices).text= knowndevices.toString()
        // Same gradient steps, applied to the known-device count.
        fontpaint = findViewById<TextView>(R.id.tvknowndevices).paint
        textWidth = fontpaint.measureText(knowndevices.toString())

        mLinearGradient = LinearGradient(0f, 0f, textWidth,
            findViewById<TextView>(R.id.tvknowndevices).textSize,
            intArrayOf(Color.parseColor("#9c0792"),
                Color.parseColor("#6c06a2")), null, Shader.TileMode.CLAMP)
        findViewById<TextView>(R.id.tvknowndevices).setTextColor(resources.getColor(R.color.startcolor))
        findViewById<TextView>(R.id.tvknowndevices).paint.shader = mLinearGradient


        findViewById<TextView>(R.id.tvstrangerdevices).text= unknowndevices.toString()
        fontpaint = findViewById<TextView>(R.id.tvstrangerdevices).paint
        // Same gradient steps, applied to the unknown-device count.
        textWidth = fontpaint.measureText(unknowndevices.toString())

        mLinearGradient = LinearGradient(0f, 0f, textWidth,
            findViewById<TextView>(R.id.tvstrangerdevices).textSize,
            intArrayOf(Color.parseColor("#9c0792"),
                Color.parseColor("#6c06a2")), null, Shader.TileMode.CLAMP)
        findViewById<TextView>(R.id.tvstrangerdevices).setTextColor(resources.getColor(R.color.startcolor))
        findViewById<TextView>(R.id.tvstrangerdevices).paint.shader = mLinearGradient

    }

    /**
     * On API 21 and up, the window draws its own status bar and makes it transparent. On 19 and
     * 20, the translucent status flag is used instead. On every level, the layout flags let the
     * content extend under the status bar.
     */
    fun transparentstatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        val decorView = window.decorView
        val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        decorView.systemUiVisibility = uiOptions
    }

    companion object {
        /**
         * Shared by all instances, which is why a launch without extras still shows the last
         * stored values.
         */
        var wifi: String? = null
        var onlinedevices: Int = 0
        var offlinedevices: Int = 0
        var knowndevices: Int = 0
        var unknowndevices: Int = 0
    }
}
