/*
 * Shows the saved device scan for one network at one time, and runs an animated gift button tied
 * to an interstitial ad. setdata reads "name" and "dttm" from the intent extras, loads the
 * matching Historydb record into the companion lists, and builds online and offline sections for
 * the RecyclerView. Ads run only when Share.isNeedToAdShow allows. loadInterstialAd reveals the
 * gift once the shared ad from ApplicationClass is loaded, and is_closed carries a dismissal over
 * to onResume so that a new ad is requested.
 */
package com.zennora.thief.detector.password.block.admin.router.Activity

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.AdListener
import com.zennora.thief.detector.password.block.admin.router.Adapter.HistorySectionModel
import com.zennora.thief.detector.password.block.admin.router.Adapter.HistorySectionRecyclerViewAdapter
import com.zennora.thief.detector.password.block.admin.router.Custom.Share
import com.zennora.thief.detector.password.block.admin.router.R
import com.zennora.thief.detector.password.block.admin.router.Realm.Historydb
import io.realm.Realm
import io.realm.RealmList
import kotlinx.android.synthetic.main.activity_history.*

class History : AppCompatActivity() {

    // These values are static, so they outlive each instance of this activity. A launch without
    // extras reuses the last name and dttm, and HistorySetdataItem reads them from here.
    companion object {
        lateinit var realm: Realm
        var dttm: String = ""
        var name: String = ""
        var offlineip: RealmList<String>? = null
        var offlinehost: RealmList<String>? = null
        var offlinemac: RealmList<String>? = null
        var offlinedevtype: RealmList<Int>? = null
        var onlineip: RealmList<String>? = null
        var onlinehost: RealmList<String>? = null
        var onlinemac: RealmList<String>? = null
        var onlinedevtype: RealmList<Int>? = null
    }

    // Set true only when the interstitial is dismissed. A gift click or a successful load sets it
    // back to false.
    private var is_closed = false

    override fun onDestroy() {
        super.onDestroy()
        // The app-wide ad outlives this screen; its listener holds this screen's views.
        ApplicationClass.getInstance().mInterstitialAd?.adListener = null
    }

    override fun onResume() {
        super.onResume()

        // A dismissed ad is reloaded before loadGiftAd wires the gift again. With ads off, the
        // gift is hidden.
        if (Share.isNeedToAdShow(applicationContext)) {
            if (is_closed){
                loadInterstialAd()
            }
            loadGiftAd()
        } else {
            gift.visibility = View.GONE
        }


    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        realm = Realm.getDefaultInstance()
        transparentstatus()


        // Must follow setContentView, since setdata uses rvhistorydet from the layout bindings.
        setdata()
        realm = Realm.getDefaultInstance()

        if (Share.isNeedToAdShow(applicationContext)) {
            loadGiftAd()
        } else {
            gift.visibility = View.INVISIBLE
            iv_blast.visibility = View.INVISIBLE
        }

        back.setOnClickListener {
            finish()
        }

        back.setOnClickListener { finish() }


    }

    // The gift stays hidden until loadInterstialAd finds a ready ad. Its background must be an
    // AnimationDrawable, or the cast throws ClassCastException.
    private fun loadGiftAd() {

        gift.visibility = View.GONE
        gift.setBackgroundResource(R.drawable.animation_list_filling)
        var frameAnimation: AnimationDrawable = gift.background as AnimationDrawable
        frameAnimation.start()
        loadInterstialAd()
        // A click plays the blast frames. If requestNewInterstitial returns true, a listener hides
        // both views on close, failure or load, and only a close sets is_closed so that the next
        // ad is fetched. Otherwise both views are hidden at once.
        gift.setOnClickListener {

            is_closed = false

            gift.visibility = View.GONE
            iv_blast.visibility = View.VISIBLE
            var frameAnimation1: AnimationDrawable = iv_blast.background as AnimationDrawable
            frameAnimation1.start()
            if (ApplicationClass.getInstance().requestNewInterstitial()) {
                ApplicationClass.getInstance().mInterstitialAd.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()

                        Log.e("ad closed", "ad closed")
                        iv_blast.visibility = View.GONE
                        gift.visibility = View.GONE
                        is_closed = true
                        loadInterstialAd()
                    }

                    override fun onAdFailedToLoad(errorCode: Int) {
                        super.onAdFailedToLoad(errorCode)
                        Log.e("fail", "fail")
                        iv_blast.visibility = View.GONE
                        gift.visibility = View.GONE
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        Log.e("loaded", "loaded")
                        is_closed = false

                        iv_blast.visibility = View.GONE
                        gift.visibility = View.GONE
                    }
                }
            } else {
                Log.e("else", "else")

                iv_blast.visibility = View.GONE
                gift.visibility = View.GONE
            }
        }
    }

    // A loaded ad shows the gift at once. If none is loaded, the old listener, ad and request are
    // cleared, LoadAds is called, and a listener on the resulting ad shows the gift on load. Each
    // failure calls this method again, so retries have no limit.
    internal fun loadInterstialAd() {
        if (ApplicationClass.getInstance().mInterstitialAd.isLoaded) {
            Log.e("if", "if")
            gift.visibility = View.VISIBLE
        } else {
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
                            loadInterstialAd()
                        }
                    }
        }
    }

    // On API 21 and up, the app draws a transparent status bar itself. On 19 and 20 the
    // translucent flag is used instead. Either way, the layout flags let content extend beneath
    // the status bar.
    fun transparentstatus() {
        val w = window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            w.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        w.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    fun setdata() {
        val bundle = intent.extras
        if (bundle != null) {
            dttm = bundle.getString("dttm")
            name = bundle.getString("name")
        }
        // An empty dttm means no record was picked, and the list is left unset.
        if (dttm.isNotEmpty()) {
            realm = Realm.getDefaultInstance()
            // If no record matches both the wifi name and the datetime, findFirst returns null and
            // !! throws NullPointerException.
            var ls = realm.where(Historydb::class.java).equalTo("wifi", name).equalTo("datetime", dttm).findFirst()!!

            offlineip = ls.offlineip
            offlinehost = ls.offlinehostlist
            offlinemac = ls.offlinemaclist
            offlinedevtype = ls.offlinedevicetype
            onlineip = ls.onlineip
            onlinehost = ls.onlinehostlist
            onlinemac = ls.onlinemaclist
            onlinedevtype = ls.onlinedevicetype

            rvhistorydet.setHasFixedSize(true)
            rvhistorydet.layoutManager = LinearLayoutManager(this)
            var mylist = ArrayList<HistorySectionModel>()
            // Sections are added only for non-empty IP lists, online first. For example, 3 online
            // and 0 offline IPs give a single "Online Devices" section. The host, mac and type
            // lists must then be non-null too.
            if (onlineip != null && onlineip!!.isNotEmpty()) {
                mylist.add(HistorySectionModel("Online Devices", onlineip!!, onlinehost!!, onlinemac!!, onlinedevtype!!))
            }
            if (offlineip != null && offlineip!!.isNotEmpty()) {
                mylist.add(HistorySectionModel("Offline Devices", offlineip!!, offlinehost!!, offlinemac!!, offlinedevtype!!))
            }
            realm = Realm.getDefaultInstance()
            val adapter = HistorySectionRecyclerViewAdapter(this, mylist, realm)
            rvhistorydet.adapter = adapter


        }

    }


}
