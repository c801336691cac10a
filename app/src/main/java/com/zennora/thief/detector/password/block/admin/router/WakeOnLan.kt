/*
 * Sends Wake-on-LAN magic packets from a screen whose button opens a dialog asking for a broadcast
 * IP and a MAC address. The dialog's wake button hands both strings to wakeup. wakeup builds the
 * packet on an RxJava io thread and sends it over UDP to PORT. It then reports success or failure
 * with a toast on the main thread, read from the shared bool flag. Alongside this, a gift icon
 * tied to the application's shared interstitial ad appears once an ad is loaded, and is_closed
 * lets onResume fetch a new ad after one was dismissed.
 */
package com.zennora.thief.detector.password.block.admin.router

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdListener
import com.zennora.thief.detector.password.block.admin.router.Activity.ApplicationClass
import com.zennora.thief.detector.password.block.admin.router.Custom.Share
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_wake_on_lan.*
import kotlinx.android.synthetic.main.dialog_wakeonlan.*
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

class WakeOnLan : AppCompatActivity() {
     /**
      * Set true only in onAdClosed and false on a gift click or onAdLoaded, so onResume reloads an
      * ad only after one was actually closed.
      */
     var is_closed=false
     /**
      * Written on the io thread and read in the main-thread subscriber; it is reset to true at the
      * start of each send so an earlier failure does not carry over.
      */
     var bool=true
    override fun onDestroy() {
        super.onDestroy()
        // The app-wide ad outlives this screen; its listener holds this screen's views.
        ApplicationClass.getInstance().mInterstitialAd?.setAdListener(null)
    }

    override fun onResume() {
        super.onResume()
        if (Share.isNeedToAdShow(applicationContext)) {
            if (is_closed) {
                loadInterstialAd()
            }
            loadGiftAd()
        } else {
            gift.visibility=View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wake_on_lan)
        transparentstatus()
        // When ads are off, onCreate hides the gift and blast with INVISIBLE, keeping their layout
        // space, while onResume uses GONE.
        if (!Share.isNeedToAdShow(applicationContext)){
            gift.visibility= View.INVISIBLE
            iv_blast.visibility=View.INVISIBLE
        }else
            loadGiftAd()
        btwakeonlan.setOnClickListener {
            showDialog(this)
        }
        back.setOnClickListener {
            finish()
        }
    }
    /**
     * Strips colons and parses six two-character hex pairs, e.g. "01:23:45:67:89:AB" becomes
     * "0123456789AB" and then bytes 0x01 through 0xAB. Values above 0x7F wrap to negative bytes
     * through toByte. A pair that is not hex throws, so no packet goes to a wrong address.
     */
    private fun getMacBytes(macStr: String): ByteArray {
        val bytes = ByteArray(6)
        try {
            val hex = macStr.replace(":".toRegex(), "")
            for (i in 0..5) {
                bytes[i] = Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16).toByte()
            }
        } catch (e: NumberFormatException) {
            throw IllegalArgumentException("Invalid hex digit in MAC address", e)
        }
        return bytes
    }

    fun showDialog(activity: Activity) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_wakeonlan)
        val mac = dialog.mac_input_layout
        val ip = dialog.ip_input_layout
        val cancel = dialog.cancel
        cancel.setOnClickListener { dialog.dismiss() }
        val wake = dialog.wake
        wake.setOnClickListener {
            // Only empty fields are rejected, so text made only of spaces passes through to
            // wakeup.
            val input = ip.editText!!.text.toString().length == 0 || mac.editText!!.text.toString().length == 0
            if (input) {
                Toast.makeText(this@WakeOnLan, "Please Enter Valid Details", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            } else {
                try {
                    // The dialog is not dismissed here, so it stays open and the user can send
                    // again.
                    wakeup(ip.editText!!.text.toString(), mac.editText!!.text.toString())
                } catch (e: Exception) {
                }

            }
        }
        dialog.show()
    }

    fun wakeup(broadcastIP: String, mac: String) {
        try {
            // The callable returns Unit, and the subscriber learns the outcome only through bool.
            Observable.fromCallable {
                bool=true
                try {
                    // Magic packet: six 0xFF bytes followed by the MAC address repeated 16 times
                    val macBytes = getMacBytes(mac)
                    // With a six-byte MAC this is 6 + 16 * 6 = 102 bytes.
                    val bytes = ByteArray(6 + 16 * macBytes.size)
                    for (i in 0..5) {
                        bytes[i] = 0xff.toByte()
                    }
                    var i = 6
                    // Copies go to offsets 6, 12, … 96, which gives exactly sixteen repeats that
                    // fill the array.
                    while (i < bytes.size) {
                        System.arraycopy(macBytes, 0, bytes, i, macBytes.size)
                        i += macBytes.size
                    }
                    // getByName may do a DNS lookup, which is one reason this runs off the main
                    // thread. Any failure from here to the send sets bool to false.
                    val address = InetAddress.getByName(broadcastIP)
                    val packet = DatagramPacket(bytes, bytes.size, address, PORT)
                    val socket = DatagramSocket()
                    socket.use { socket.send(packet) }
                }catch (e: Exception){
                    bool=false
                }
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        if (bool) {
                            Toast.makeText(this@WakeOnLan, "Wakeup! Magic Packet Sent",Toast.LENGTH_LONG).show()
                        } else {
                            Toast.makeText(this@WakeOnLan, "Please Check your entered details!",Toast.LENGTH_LONG).show()
                        }
                    }
        } catch (e: Exception) {
        }
    }

    /**
     * Starts the filling animation on the still-hidden gift. loadInterstialAd then makes the gift
     * visible once an ad is ready.
     */
    private fun loadGiftAd() {
        gift.visibility = View.GONE
        gift.setBackgroundResource(R.drawable.animation_list_filling)
        val frameAnimation = gift.background as AnimationDrawable
        frameAnimation.start()
        loadInterstialAd()
        // The click plays the blast animation. Whatever the ad outcome, both views end hidden, and
        // only a closed ad sets is_closed and fetches the next one.
        gift.setOnClickListener {
            is_closed=false
            gift.visibility = View.GONE
            iv_blast.visibility=View.VISIBLE
            val frameAnimationBlast = iv_blast.background as AnimationDrawable
            frameAnimationBlast.start()

            // The ad listener is attached only when this call returns true; otherwise the views
            // are simply hidden.
            if (ApplicationClass.getInstance().requestNewInterstitial()) {
                ApplicationClass.getInstance().mInterstitialAd.setAdListener(object : AdListener() {
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        is_closed= false
                        iv_blast.visibility = View.GONE
                        gift.visibility = View.GONE
                    }

                    override fun onAdClosed() {
                        super.onAdClosed()
                        iv_blast.visibility = View.GONE
                        gift.visibility = View.GONE
                        is_closed=true
                        loadInterstialAd()
                    }

                    override fun onAdFailedToLoad(errorCode: Int) {
                        super.onAdFailedToLoad(errorCode)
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

    fun loadInterstialAd() {
        // An ad that is already loaded just reveals the gift. Otherwise the shared ad and its
        // request are discarded and rebuilt by LoadAds before a new listener is attached.
        if (ApplicationClass.getInstance().mInterstitialAd.isLoaded()) {
            gift.visibility = View.VISIBLE
        } else {
            ApplicationClass.getInstance().mInterstitialAd.setAdListener(null)
            ApplicationClass.getInstance().mInterstitialAd = null
            ApplicationClass.getInstance().ins_adRequest = null
            ApplicationClass.getInstance().LoadAds()
            ApplicationClass.getInstance().mInterstitialAd.setAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    gift.visibility = View.GONE
                    // A failed load retries at once by calling this method again, which rebuilds
                    // the ad and its listener each time.
                    loadInterstialAd()
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    gift.visibility = View.VISIBLE
                }
            })
        }
    }

    /**
     * On API 21 and above, this clears the translucent flag and paints the status bar transparent.
     * On API 19–20 it falls back to the translucent flag. Both paths then lay the content out
     * under the status bar.
     */
    fun transparentstatus() {
        val window = window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        val decorView = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    companion object {

        /**
         * UDP port 9, the discard port, commonly used for Wake-on-LAN.
         */
        val PORT = 9
    }
}
