/*
 * Shows the details of one network device passed in as intent extras, lets the user copy any field
 * to the clipboard, and runs an animated gift icon that leads to an interstitial ad. onCreate
 * styles the status bar, fills the views through setdetails and attaches gesture handling through
 * copytext, in that order. It then either hides the gift views or starts the gift flow in
 * loadGiftAd. The device values go into companion-object fields, so every instance shares them and
 * they keep the last device shown after the screen closes. The ad flow works on the single
 * mInterstitialAd held by ApplicationClass, and is_closed tells onResume whether the user
 * dismissed that ad.
 */
package com.zennora.thief.detector.password.block.admin.router

import android.content.ClipData
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdListener
import com.zennora.thief.detector.password.block.admin.router.Activity.ActivityMain
import com.zennora.thief.detector.password.block.admin.router.Activity.ApplicationClass
import com.zennora.thief.detector.password.block.admin.router.Activity.RouterActivity
import com.zennora.thief.detector.password.block.admin.router.Custom.Share

/**
 * Activity for a single device from the scan: its name, OS, vendor, IP and MAC, a known or
 * stranger badge, a button that opens RouterActivity and an optional gift icon tied to an
 * interstitial ad.
 */
class Devicedetail : AppCompatActivity() {

    /**
     * Set to true only in the onAdClosed callback. It goes back to false when the gift is tapped
     * or an ad loads, and onResume reads it to decide whether to start an extra ad load.
     */
    internal var is_closed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_devicedetail)

        // All three helpers look views up by id, so they must run after setContentView. Before it,
        // findViewById returns null and the first property set on a view would throw.
        transparentstatus()
        setdetails()
        copytext()

        // When Share.isNeedToAdShow returns false, both gift views become INVISIBLE, so they still
        // take up layout space. onResume uses GONE for the same case.
        if (!Share.isNeedToAdShow(getApplicationContext())) {
            findViewById<View>(R.id.gift).visibility = View.INVISIBLE
            findViewById<View>(R.id.iv_blast).visibility = View.INVISIBLE
        } else
            loadGiftAd()

        val back = findViewById<ImageView>(R.id.back)
        back.setOnClickListener { finish() }

        // Starts RouterActivity with no extras, so none of the device values shown here are passed
        // along.
        val btn = findViewById<Button>(R.id.btnopenrouter)
        btn.setOnClickListener {
            val intent = Intent(this@Devicedetail, RouterActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Prepares the gift icon: it hides the icon, starts its frame animation and asks
     * loadInterstialAd to show it once an ad is ready. Each call installs a fresh click listener
     * that replaces the old one. On a tap the gift turns into a blast animation. Then, depending
     * on requestNewInterstitial, the code either attaches a listener that hides both views on
     * close, failure or load, or hides them at once.
     */
    private fun loadGiftAd() {
        findViewById<View>(R.id.gift).visibility = View.GONE
        // The background has to be set before the next line reads it back. The cast to
        // AnimationDrawable only succeeds if animation_list_filling is an animation-list drawable;
        // otherwise it throws ClassCastException.
        findViewById<View>(R.id.gift).setBackgroundResource(R.drawable.animation_list_filling)
        val frameAnimation = findViewById<View>(R.id.gift)
            .background as AnimationDrawable
        frameAnimation.start()
        // Makes the gift visible right away if an ad is already loaded, or starts a reload and
        // shows the gift when that load finishes.
        loadInterstialAd()
        findViewById<View>(R.id.gift).setOnClickListener {
            // Cleared on every tap and set again only when the user closes the ad. A resume that
            // happens while the ad is up therefore skips the extra reload in onResume.
            is_closed = false
            findViewById<View>(R.id.gift).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_blast).visibility = View.VISIBLE

            // Unlike the gift, iv_blast gets no background in this code, so the cast depends on
            // the layout giving it an animation drawable.
            val frameAnimation1 = findViewById<ImageView>(R.id.iv_blast)
                .background as AnimationDrawable
            frameAnimation1.start()

            // Setting this listener replaces the one attached in loadInterstialAd. From here on, a
            // later ad load hides the gift instead of showing it, until loadInterstialAd attaches
            // its own listener again.
            if (ApplicationClass.getInstance().requestNewInterstitial()) {
                ApplicationClass.getInstance().mInterstitialAd.setAdListener(object : AdListener() {
                    // Once the ad is dismissed both views hide and is_closed becomes true.
                    // loadInterstialAd then requests the next ad, and its listener shows the gift
                    // again when that ad arrives.
                    override fun onAdClosed() {
                        super.onAdClosed()
                        findViewById<ImageView>(R.id.iv_blast).visibility = View.GONE
                        findViewById<View>(R.id.gift).visibility = View.GONE
                        is_closed = true
                        loadInterstialAd()
                    }

                    // On a failed load this listener only hides the views. Unlike the listener in
                    // loadInterstialAd, it does not retry.
                    override fun onAdFailedToLoad(errorCode: Int) {
                        super.onAdFailedToLoad(errorCode)
                        findViewById<ImageView>(R.id.iv_blast).visibility = View.GONE
                        findViewById<View>(R.id.gift).visibility = View.GONE
                    }

                    // A fresh load after the tap also hides both views and clears is_closed, so
                    // the gift stays hidden until loadInterstialAd runs again.
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        is_closed = false
                        findViewById<ImageView>(R.id.iv_blast).visibility = View.GONE
                        findViewById<View>(R.id.gift).visibility = View.GONE
                    }
                })
            } else {
                // When requestNewInterstitial returns false, both views are hidden at once and no
                // reload starts from this handler.
                findViewById<ImageView>(R.id.iv_blast).visibility = View.GONE
                findViewById<View>(R.id.gift).visibility = View.GONE
            }
        }
    }

    /**
     * If the shared interstitial reports isLoaded, the gift just becomes visible. Otherwise the
     * method drops the old listener, clears the shared ad and request references, and asks
     * ApplicationClass.LoadAds to rebuild them. It then listens on the new ad: the gift is shown
     * on load, and a failure triggers another try.
     */
    fun loadInterstialAd() {
        if (ApplicationClass.getInstance().mInterstitialAd.isLoaded) {
            findViewById<View>(R.id.gift).visibility = View.VISIBLE

        } else {
            // The old listener is removed while the reference is still non-null. The next two
            // lines leave the field null until LoadAds assigns it again.
            ApplicationClass.getInstance().mInterstitialAd.setAdListener(null)
            ApplicationClass.getInstance().mInterstitialAd = null
            ApplicationClass.getInstance().ins_adRequest = null
            ApplicationClass.getInstance().LoadAds()
            // This line dereferences mInterstitialAd right away, so it depends on LoadAds having
            // assigned a new ad before returning.
            ApplicationClass.getInstance().mInterstitialAd.setAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    findViewById<View>(R.id.gift).visibility = View.VISIBLE
                }

                // Every failure calls this method again at once. There is no counter or delay
                // between tries, so the gift stays hidden until some load succeeds.
                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    findViewById<View>(R.id.gift).visibility = View.GONE
                    loadInterstialAd()
                }
            })
        }
    }

    /**
     * Builds one GestureDetector for each copyable field: name, OS, vendor, IP and MAC. A long
     * press or a double tap copies that field's current text and shows a toast. The touch
     * listeners at the end pass each text view's events to its detector. The SDK level is read
     * once and captured by every handler.
     */
    fun copytext() {
        val sdk = Build.VERSION.SDK_INT
        // Detector for the device name. Only onLongPress does any work; the other callbacks return
        // false so they report nothing handled.
        val gddvnm = GestureDetector(this@Devicedetail, object : GestureDetector.OnGestureListener {
            override fun onDown(e: MotionEvent): Boolean {
                return false
            }

            override fun onShowPress(e: MotionEvent) {

            }

            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                return false
            }

            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float,
                         distanceY: Float): Boolean {
                return false
            }

            override fun onLongPress(e: MotionEvent) {
                // Below HONEYCOMB only the legacy android.text.ClipboardManager exists, and it
                // takes plain text. From that level on, the android.content version takes a
                // labelled ClipData.
                if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.text.ClipboardManager
                    // The text is read when the gesture fires, so it copies whatever the view
                    // holds at that moment, including any suffix setdetails added.
                    clipboard.text = findViewById<TextView>(R.id.devicename).text
                    Toast.makeText(this@Devicedetail, "Name Copied", Toast.LENGTH_SHORT).show()


                } else {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.content.ClipboardManager
                    val clip = ClipData
                        .newPlainText("Device Name", findViewById<TextView>(R.id.devicename).text)
                    clipboard.primaryClip = clip
                    Toast.makeText(this@Devicedetail, "Name Copied", Toast.LENGTH_SHORT).show()
                }

            }

            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float,
                        velocityY: Float): Boolean {
                return false
            }
        })

        // The double-tap listener copies the same text as the long press. It returns false, so the
        // double tap is reported as unhandled.
        gddvnm.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                return false
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.text.ClipboardManager
                    clipboard.text = findViewById<TextView>(R.id.devicename).text
                    Toast.makeText(this@Devicedetail, "Name Copied", Toast.LENGTH_SHORT).show()


                } else {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.content.ClipboardManager
                    val clip = ClipData
                        .newPlainText("Device Name", findViewById<TextView>(R.id.devicename).text)
                    clipboard.primaryClip = clip
                    Toast.makeText(this@Devicedetail, "Name Copied", Toast.LENGTH_SHORT).show()
                }
                return false
            }

            override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                return false
            }
        })
        // Same pattern for the OS line. When setdetails matches none of its three OS cases, this
        // copies the layout's default text for detosname.
        val gddosnm = GestureDetector(this@Devicedetail, object : GestureDetector.OnGestureListener {
            override fun onDown(e: MotionEvent): Boolean {
                return false
            }

            override fun onShowPress(e: MotionEvent) {

            }

            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                return false
            }

            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float,
                         distanceY: Float): Boolean {
                return false
            }

            override fun onLongPress(e: MotionEvent) {
                if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.text.ClipboardManager
                    clipboard.text = findViewById<TextView>(R.id.detosname).text
                    Toast.makeText(this@Devicedetail, "OS Copied", Toast.LENGTH_SHORT).show()


                } else {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.content.ClipboardManager
                    val clip = ClipData
                        .newPlainText("Device OS", findViewById<TextView>(R.id.detosname).text)
                    clipboard.primaryClip = clip
                    Toast.makeText(this@Devicedetail, "OS Copied", Toast.LENGTH_SHORT).show()
                }

            }

            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float,
                        velocityY: Float): Boolean {
                return false
            }
        })

        gddosnm.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                return false
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.text.ClipboardManager
                    clipboard.text = findViewById<TextView>(R.id.detosname).text
                    Toast.makeText(this@Devicedetail, "OS Copied", Toast.LENGTH_SHORT).show()


                } else {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.content.ClipboardManager
                    val clip = ClipData
                        .newPlainText("Device OS", findViewById<TextView>(R.id.detosname).text)
                    clipboard.primaryClip = clip
                    Toast.makeText(this@Devicedetail, "OS Copied", Toast.LENGTH_SHORT).show()
                }
                return false
            }

            override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                return false
            }
        })
        // Vendor detector. The vendor view may end in "(My Device)", and that suffix is copied
        // too.
        val gdbrandnm = GestureDetector(this@Devicedetail, object : GestureDetector.OnGestureListener {
            override fun onDown(e: MotionEvent): Boolean {
                return false
            }

            override fun onShowPress(e: MotionEvent) {

            }

            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                return false
            }

            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float,
                         distanceY: Float): Boolean {
                return false
            }

            override fun onLongPress(e: MotionEvent) {
                if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.text.ClipboardManager
                    clipboard.text = findViewById<TextView>(R.id.detvendorname).text
                    Toast.makeText(this@Devicedetail, "Brand Name Copied", Toast.LENGTH_SHORT).show()


                } else {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.content.ClipboardManager
                    val clip = ClipData
                        .newPlainText("Brand Name", findViewById<TextView>(R.id.detvendorname).text)
                    clipboard.primaryClip = clip
                    Toast.makeText(this@Devicedetail, "Brand Name Copied", Toast.LENGTH_SHORT).show()
                }

            }

            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float,
                        velocityY: Float): Boolean {
                return false
            }
        })

        gdbrandnm.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                return false
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.text.ClipboardManager
                    clipboard.text = findViewById<TextView>(R.id.detvendorname).text
                    Toast.makeText(this@Devicedetail, "Brand Name Copied", Toast.LENGTH_SHORT).show()


                } else {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.content.ClipboardManager
                    val clip = ClipData
                        .newPlainText("Brand Name", findViewById<TextView>(R.id.detvendorname).text)
                    clipboard.primaryClip = clip
                    Toast.makeText(this@Devicedetail, "Brand Name Copied", Toast.LENGTH_SHORT).show()
                }
                return false
            }

            override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                return false
            }
        })
        // Detector for the IP address field, with the same long-press and double-tap copy
        // behavior.
        val gdip = GestureDetector(this@Devicedetail, object : GestureDetector.OnGestureListener {
            override fun onDown(e: MotionEvent): Boolean {
                return false
            }

            override fun onShowPress(e: MotionEvent) {

            }

            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                return false
            }

            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float,
                         distanceY: Float): Boolean {
                return false
            }

            override fun onLongPress(e: MotionEvent) {
                if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.text.ClipboardManager
                    clipboard.text = findViewById<TextView>(R.id.detipaddress).text
                    Toast.makeText(this@Devicedetail, "IP Address Copied", Toast.LENGTH_SHORT).show()


                } else {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.content.ClipboardManager
                    val clip = ClipData
                        .newPlainText("IP Address", findViewById<TextView>(R.id.detipaddress).text)
                    clipboard.primaryClip = clip
                    Toast.makeText(this@Devicedetail, "IP Address Copied", Toast.LENGTH_SHORT).show()
                }

            }

            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float,
                        velocityY: Float): Boolean {
                return false
            }
        })

        gdip.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                return false
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.text.ClipboardManager
                    clipboard.text = findViewById<TextView>(R.id.detipaddress).text
                    Toast.makeText(this@Devicedetail, "IP Address Copied", Toast.LENGTH_SHORT).show()


                } else {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.content.ClipboardManager
                    val clip = ClipData
                        .newPlainText("IP Address", findViewById<TextView>(R.id.detipaddress).text)
                    clipboard.primaryClip = clip
                    Toast.makeText(this@Devicedetail, "IP Address Copied", Toast.LENGTH_SHORT).show()
                }
                return false
            }

            override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                return false
            }
        })
        // Detector for the MAC address field, with the same long-press and double-tap copy
        // behavior.
        val gdmac = GestureDetector(this@Devicedetail, object : GestureDetector.OnGestureListener {
            override fun onDown(e: MotionEvent): Boolean {
                return false
            }

            override fun onShowPress(e: MotionEvent) {

            }

            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                return false
            }

            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float,
                         distanceY: Float): Boolean {
                return false
            }

            override fun onLongPress(e: MotionEvent) {
                if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.text.ClipboardManager
                    clipboard.text = findViewById<TextView>(R.id.detmacname).text
                    Toast.makeText(this@Devicedetail, "MAC Address Copied", Toast.LENGTH_SHORT).show()


                } else {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.content.ClipboardManager
                    val clip = ClipData
                        .newPlainText("MAC Address", findViewById<TextView>(R.id.detmacname).text)
                    clipboard.primaryClip = clip
                    Toast.makeText(this@Devicedetail, "MAC Address Copied", Toast.LENGTH_SHORT).show()
                }

            }

            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float,
                        velocityY: Float): Boolean {
                return false
            }
        })
        gdmac.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                return false
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.text.ClipboardManager
                    clipboard.text = findViewById<TextView>(R.id.detmacname).text
                    Toast.makeText(this@Devicedetail, "MAC Address Copied", Toast.LENGTH_SHORT).show()


                } else {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.content.ClipboardManager
                    val clip = ClipData
                        .newPlainText("MAC Address", findViewById<TextView>(R.id.detmacname).text)
                    clipboard.primaryClip = clip
                    Toast.makeText(this@Devicedetail, "MAC Address Copied", Toast.LENGTH_SHORT).show()
                }
                return false
            }

            override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                return false
            }
        })
        // Whatever the detector returns becomes the return value of onTouch. The view's own
        // onTouchEvent runs only when the detector reports the event as unhandled.
        findViewById<TextView>(R.id.devicename).setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                return gddvnm.onTouchEvent(event)
            }
        })
        // The secondary name line shares gddvnm, so a gesture on it copies the text of devicename,
        // not of detdevicename.
        findViewById<TextView>(R.id.detdevicename).setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                return gddvnm.onTouchEvent(event)
            }
        })
        // The OS line sends its touches to gddosnm.
        findViewById<TextView>(R.id.detosname).setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                return gddosnm.onTouchEvent(event)
            }
        })
        // The vendor line sends its touches to gdbrandnm.
        findViewById<TextView>(R.id.detvendorname).setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                return gdbrandnm.onTouchEvent(event)
            }
        })
        // The IP line sends its touches to gdip.
        findViewById<TextView>(R.id.detipaddress).setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                return gdip.onTouchEvent(event)
            }
        })
        // The MAC line sends its touches to gdmac.
        findViewById<TextView>(R.id.detmacname).setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                return gdmac.onTouchEvent(event)
            }
        })


    }

    override fun onDestroy() {
        super.onDestroy()
        // The app-wide ad outlives this screen; its listener holds this screen's views.
        ApplicationClass.getInstance().mInterstitialAd?.setAdListener(null)
    }

    /**
     * onResume also runs right after onCreate, so on first display the gift setup runs once from
     * each. When ads are off, only the gift is set to GONE and iv_blast is left as onCreate set
     * it.
     */
    override fun onResume() {
        super.onResume()
        if (Share.isNeedToAdShow(getApplicationContext())) {
            // After the user dismissed an ad, an extra loadInterstialAd call comes before
            // loadGiftAd, and loadGiftAd calls it again itself.
            if (is_closed) {
                loadInterstialAd()
            }
            loadGiftAd()
        } else
            findViewById<View>(R.id.gift).visibility = View.GONE

    }

    /**
     * Copies the six extras into the companion fields and derives every displayed string from
     * them. Without an extras bundle nothing changes: the views keep their layout text and the
     * fields keep the previous device's values. getString gives null for a missing key, and
     * getBoolean gives false for a missing status.
     */
    fun setdetails() {
        val intent = intent
        val bundle = intent.extras
        if (bundle != null) {
            name = bundle.getString("devicename")
            deviceos = bundle.getString("deviceos")
            brand = bundle.getString("brand")
            ipadd = bundle.getString("ipaddress")
            macadd = bundle.getString("macaddress")
            status = bundle.getBoolean("status")

            // A name equal to the IP string counts as having no separate host name. Example: name
            // and ipadd are the same string, deviceos is "0" and brand is "B". The title becomes
            // "B(Router)" and the detail line becomes "Localhost".
            if (name == ipadd) {
                when (deviceos) {
                    "0" -> {
                        findViewById<TextView>(R.id.devicename).text = brand + "(Router)"
                        findViewById<TextView>(R.id.detdevicename).text = "Localhost"
                    }
                    else -> if (macadd == "00:00:00:00:00:00" || brand == "Xerox") {
                        findViewById<TextView>(R.id.devicename).text = "My Device"
                        findViewById<TextView>(R.id.detdevicename).text = "Localhost"
                    } else {
                        findViewById<TextView>(R.id.devicename).text = brand
                        findViewById<TextView>(R.id.detdevicename).text = "Localhost"
                    }
                }
            } else {
                // With a distinct host name, a router shows name + "(Router)". The detail line
                // always repeats the plain name.
                when (deviceos) {
                    "0" -> {
                        findViewById<TextView>(R.id.devicename).text = name + "(Router)"
                        findViewById<TextView>(R.id.detdevicename).text = name
                    }
                    else -> if (ipadd == ActivityMain.info_in_str) {
                        findViewById<TextView>(R.id.devicename).text = "$name(My Device)"
                        findViewById<TextView>(R.id.detdevicename).text = name
                    } else {
                        findViewById<TextView>(R.id.devicename).text = name
                        findViewById<TextView>(R.id.detdevicename).text = name
                    }
                }
            }

            // The brand comparison is checked first, so it wins over deviceos even for an entry
            // marked "0". If none of the three branches match, detosname and detlogo keep their
            // layout defaults.
            if (brand == "Apple") {
                findViewById<TextView>(R.id.detosname).text = "ios"
                findViewById<ImageView>(R.id.detlogo).setBackgroundResource(R.drawable.ic_apple)
            } else if (deviceos == "1") {
                findViewById<TextView>(R.id.detosname).text = "Android"
                findViewById<ImageView>(R.id.detlogo).setBackgroundResource(R.drawable.ic_android)
            } else if (deviceos == "0") {
                findViewById<TextView>(R.id.detosname).text = "Router"
                findViewById<ImageView>(R.id.detlogo).setBackgroundResource(R.drawable.ic_router)
            }

            // Uses the same test as the title branch above, so an entry labelled "My Device" there
            // also gets the suffix on its vendor line.
            if (macadd == "00:00:00:00:00:00" || brand == "Xerox") {
                findViewById<TextView>(R.id.detvendorname).text = brand + "(My Device)"
            } else {
                findViewById<TextView>(R.id.detvendorname).text = brand
            }
            findViewById<TextView>(R.id.detipaddress).text = ipadd
            findViewById<TextView>(R.id.detmacname).text = macadd
            // status is a nullable Boolean, so this compares against true explicitly. Both false
            // and null lead to the "Stranger" badge.
            if (status == true) {
                findViewById<Button>(R.id.detbtnst).setBackgroundResource(R.drawable.list_button_grey)
                findViewById<Button>(R.id.detbtnst).text = "known"
            } else {
                findViewById<Button>(R.id.detbtnst).setBackgroundResource(R.drawable.list_button)
                findViewById<Button>(R.id.detbtnst).text = "Stranger"
            }
        }
    }

    /**
     * On API 21 and up, the method turns translucency off, lets the window draw the bar background
     * and makes that background transparent. On API 19 and 20 it falls back to the
     * translucent-status flag. The layout flags that follow apply on every version, so the layout
     * must leave room for the status bar itself.
     */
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
        // Lay the content out behind the status bar.
        val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility = uiOptions
    }

    /**
     * These are companion-object fields, so every instance shares one copy. Only setdetails writes
     * them, and they outlive the activity with the last device's values. They are nullable because
     * getString may return null.
     */
    companion object {
        var name: String? = null
        var deviceos: String? = null
        var brand: String? = null
        var ipadd: String? = null
        var macadd: String? = null
        var status: Boolean? = null
    }


}
