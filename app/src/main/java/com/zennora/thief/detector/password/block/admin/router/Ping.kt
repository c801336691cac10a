/*
 * A screen that lets the user run the system ping tool against a typed host and shows its raw
 * output, with a gift-icon interstitial ad flow layered around it. Clicking the ping button runs
 * ping() on an io thread, collects the output into the local str, then writes it to the pingdet
 * text view on the main thread. A ProgressDialog covers the run unless ActivityMain.disabledbool
 * is set, and a "disabled" EventBus message dismisses it and shows a toast. The ad methods share
 * the is_closed flag and the interstitial held in ApplicationClass, toggling the gift and blast
 * images as ad callbacks arrive.
 */
package com.zennora.thief.detector.password.block.admin.router

import android.app.ProgressDialog
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdListener
import com.zennora.thief.detector.password.block.admin.router.Activity.ActivityMain
import com.zennora.thief.detector.password.block.admin.router.Activity.ApplicationClass
import com.zennora.thief.detector.password.block.admin.router.Custom.Share
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.Reader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class Ping : AppCompatActivity() {
    /**
     * Set true only when an interstitial is closed, and false on gift click or ad load; onResume
     * reloads an interstitial only while it is true.
     */
    private var is_closed = false
    /**
     * Assigned only in ping() when ActivityMain.disabledbool is false, so readers must check
     * isInitialized or catch the access exception.
     */
    lateinit var dialog: ProgressDialog
    override fun onDestroy() {
        super.onDestroy()
        // The app-wide ad outlives this screen; its listener holds this screen's views.
        ApplicationClass.getInstance().mInterstitialAd?.adListener = null
        // Pairs with the register call in onCreate so this activity stops receiving onEvent
        // messages once destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onResume() {
        super.onResume()
        // When ads are off the gift is set to GONE here, even though onCreate only made it
        // INVISIBLE.
        if (Share.isNeedToAdShow(applicationContext)) {
            if (is_closed) {
                loadInterstialAd()

            }
            loadGiftAd()

        } else {
            findViewById<ImageView>(R.id.gift).visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ping)
        // Registration is needed before onEvent can receive the "disabled" message during a ping.
        EventBus.getDefault().register(this)
        transparentstatus()
        if (!Share.isNeedToAdShow(applicationContext)) {
            val gift = findViewById<ImageView>(R.id.gift)
            gift.visibility = View.INVISIBLE
            val blast = findViewById<ImageView>(R.id.iv_blast)
            blast.visibility = View.INVISIBLE
        } else {
            loadGiftAd()
        }
        findViewById<Button>(R.id.btping).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val ip: EditText = findViewById<EditText>(R.id.edtipaddress)
                // Only an empty field is rejected; for example "  " passes this check and reaches
                // exec as an empty host after trim().
                if (ip.text.toString().isNotEmpty()) {
                    ping(ip.text.toString())
                } else {
                    Toast.makeText(
                        this@Ping, "Please Enter Valid Domain", Toast.LENGTH_LONG

                    ).show()

                }
            }
        })
        findViewById<ImageView>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    private fun loadGiftAd() {
        findViewById<ImageView>(R.id.gift).visibility = View.GONE
        // The gift starts GONE and only becomes visible through loadInterstialAd once an
        // interstitial is loaded.
        findViewById<ImageView>(R.id.gift).setBackgroundResource(R.drawable.animation_list_filling)

        var frameAnimation =
            findViewById<ImageView>(R.id.gift).background as AnimationDrawable
        frameAnimation.start()
        loadInterstialAd()

        findViewById<ImageView>(R.id.gift).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                is_closed = false

                findViewById<ImageView>(R.id.gift).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_blast).visibility = View.VISIBLE
                val mFrameAnimation =
                    findViewById<ImageView>(R.id.iv_blast).background as AnimationDrawable
                mFrameAnimation.start()
                // When requestNewInterstitial() returns false, no listener is attached and both
                // images are simply hidden.
                if (ApplicationClass.getInstance().requestNewInterstitial()) {
                    ApplicationClass.getInstance().mInterstitialAd.adListener = object :
                        AdListener() {
                        // Marks is_closed so the next onResume also reloads, then starts loading
                        // the next interstitial straight away.
                        override fun onAdClosed() {
                            super.onAdClosed()
                            findViewById<ImageView>(R.id.iv_blast).visibility = View.GONE
                            findViewById<ImageView>(R.id.gift).visibility = View.GONE
                            is_closed = true
                            loadInterstialAd()
                        }

                        override fun onAdFailedToLoad(errorCode: Int) {
                            super.onAdFailedToLoad(errorCode)
                            findViewById<ImageView>(R.id.iv_blast).visibility = View.GONE
                            findViewById<ImageView>(R.id.gift).visibility = View.GONE
                        }

                        override fun onAdLoaded() {
                            super.onAdLoaded()
                            is_closed = false
                            findViewById<ImageView>(R.id.iv_blast).visibility = View.GONE
                            findViewById<ImageView>(R.id.gift).visibility = View.GONE
                        }
                    }
                } else {
                    findViewById<ImageView>(R.id.iv_blast).visibility = View.GONE
                    findViewById<ImageView>(R.id.gift).visibility = View.GONE


                }

            }
        })
    }

    /**
     * If an interstitial is already loaded, it only shows the gift; otherwise it drops the current
     * ad, listener and request before calling LoadAds.
     */
    fun loadInterstialAd() {
        if (ApplicationClass.getInstance().mInterstitialAd.isLoaded) {
            findViewById<ImageView>(R.id.gift).visibility = View.VISIBLE


        } else {
            ApplicationClass.getInstance().mInterstitialAd.adListener = null
            ApplicationClass.getInstance().mInterstitialAd = null
            ApplicationClass.getInstance().ins_adRequest = null
            ApplicationClass.getInstance().LoadAds()
            // The listener is attached to whatever instance LoadAds has left in mInterstitialAd,
            // so it must come after that call.
            ApplicationClass.getInstance().mInterstitialAd.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    findViewById<ImageView>(R.id.gift).visibility = View.VISIBLE

                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    findViewById<ImageView>(R.id.gift).visibility = View.GONE
                    // A failed load runs this method again, so loading repeats along the same path
                    // until an ad loads or the activity stops.
                    loadInterstialAd()
                }
            }
        }
    }

    fun ping(url: String) {
        // The output travels through this captured variable, not through the Observable's value:
        // it is written on the io thread and read in subscribe on the main thread.
        var str = ""

        if (!ActivityMain.disabledbool)
        {
            dialog = ProgressDialog(this@Ping)
            dialog.setMessage("Fetching Data...")
            dialog!!.setCancelable(false)
            // Any exception from show() is swallowed, so the ping still runs without the dialog.
            try {
                dialog.show()


            } catch (e: Exception){

            }
        }


        Observable.fromCallable {
            try {
                // The host is passed as a single argument so it cannot add further options
                val p: Process = Runtime.getRuntime().exec(arrayOf("/system/bin/ping", "-c", "8", url.trim()))
                val `in` = p.inputStream
                val reader: Reader = InputStreamReader(`in`)
                val buffer = BufferedReader(reader)
                var line = 0
                val buf = CharArray(4096) // We use a char buffer because our data is of char type
                val b = StringBuffer()
                // read() returns the number of chars read, or -1 at end of stream; the chunks are
                // joined as they came, so the output keeps ping's own lines.
                while (buffer.read(buf).also { line = it } > 0) {
                    b.append(buf, 0, line)
                }
                buffer.close()
                p.destroy()
                str = b.toString() // str is a string var defined above
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // str stays empty when exec or a read throws an IOException, or when the process
                // writes nothing to standard output.
                if (str.isEmpty()) {
                    findViewById<TextView>(R.id.pingdet).text =
                        ("Failed To Ping And Fetch Data From Server")
                }else{
                    findViewById<TextView>(R.id.pingdet).text = str

                }
                // The try also covers the case where the flag was true when ping() began, so
                // dialog was never assigned and accessing it throws.
                if (!ActivityMain.disabledbool)
                {
                    try {
                        dialog!!.dismiss()
                    } catch (ignored: Exception) {
                    }
                }
            }
    }

@Subscribe
    fun onEvent(message: String) {
        if (message == "disabled") {
            // The isInitialized check keeps this from throwing when no ping has created the
            // dialog; the toast is shown either way.
            if (::dialog.isInitialized && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
                Toast.makeText(
                    this@Ping,
                    "Please Enable an internet connection",
                    Toast.LENGTH_LONG

                ).show()
            }
        }

        /**
         * On API 21 and above the status bar is drawn transparent. On API 19 and 20 it is only
         * made translucent. On every version the layout flags below let the content extend under
         * the status bar.
         */
        fun transparentstatus() {
            val w = window
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
            w.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        }
    }
