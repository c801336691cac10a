/*
 * Shows the network tool buttons: a wifi scan run through ActivityMain's shared instance, a
 * shortcut to system wifi settings, and screens for router settings, whois, ping and wake-on-LAN.
 * A small native ad fills native_banner when Share.isNeedToAdShow allows it; otherwise the banner
 * is hidden. The fragment listens on the default EventBus for the string "discover", which also
 * hides the banner.
 */
package com.zennora.thief.detector.password.block.admin.router

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.zennora.thief.detector.password.block.admin.router.Activity.ActivityMain
import com.zennora.thief.detector.password.block.admin.router.Activity.RouterActivity
import com.zennora.thief.detector.password.block.admin.router.Custom.Share
import com.zennora.thief.detector.password.block.admin.router.Utils.NativeAdvanceHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class Discover : Fragment() {
    companion object {
        /**
         * Set to true only when a scan is refused for lack of wifi; nothing in this class reads
         * it.
         */
        var bool = true
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_discover, container, false)
        val whois = view.findViewById<ImageView>(R.id.whois)
        val wakeonlan = view.findViewById<ImageView>(R.id.wakeonlan)
        val ping = view.findViewById<ImageView>(R.id.ping)
        val wifilist = view.findViewById<ImageView>(R.id.wifilist)
        val wifiscan = view.findViewById<ImageView>(R.id.wifiscan)
        val routersetting = view.findViewById<ImageView>(R.id.routersetting)
        val native_banner = view.findViewById<FrameLayout>(R.id.native_banner)

        wifiscan.setOnClickListener {
            val cm1 =
                requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // getNetworkInfo returns null when the device has no wifi network, which counts as
            // not connected.
            if (cm1.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    ?.isConnected() == true
            ) {
                // completionbool must be true, meaning no scan is running; the calls then reset
                // the device count, refresh the network info, start discovery and show the dialog,
                // in that order.
                if (ActivityMain.completionbool) {
                    ActivityMain.instance!!.devicecount = 0
                    ActivityMain.instance!!.setInfo()
                    ActivityMain.instance!!.startDiscovering()
                    ActivityMain.instance!!.showDialog()
                } else {
                    Toast.makeText(
                        context,
                        "Previous Scanning in progress please wait..",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                // A scan is refused whenever wifi is not connected, whatever the state of
                // completionbool.
                bool = true
                Toast.makeText(context, "Please Enable Wifi To start Scanning", Toast.LENGTH_LONG).show()
            }
        }

        wifilist.setOnClickListener {
            // Opens the system wifi settings screen rather than a screen of this app.
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }

        routersetting.setOnClickListener {
            val intent = Intent(context, RouterActivity::class.java)
            startActivity(intent)
        }

        whois.setOnClickListener {
            val intent = Intent(context, Whoisscan::class.java)
            startActivity(intent)
        }

        ping.setOnClickListener {
            val intent = Intent(context, Ping::class.java)
            startActivity(intent)
        }

        wakeonlan.setOnClickListener {
            val intent = Intent(context, WakeOnLan::class.java)
            startActivity(intent)
        }




        // activity!! is non-null here because onCreateView runs only while the fragment is
        // attached.
        if (Share.isNeedToAdShow(activity!!.applicationContext)) {
            NativeAdvanceHelper.loadAd(getActivity(), native_banner, "small")
        } else {
            native_banner.visibility = View.GONE
        }
        return view
    }

    @Subscribe
    fun onevent(event: String) {
        // Every String posted on the default bus reaches this method, including DeviceList's
        // "update", so all values but "discover" are ignored.
        if (event.equals("discover")) {
            view?.findViewById<FrameLayout>(R.id.native_banner)?.visibility = View.GONE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration lasts from attach to detach, so onevent can run while the view is not
        // created; it then has no banner to hide.
        EventBus.getDefault().register(this)

    }

    override fun onDetach() {
        super.onDetach()
        // Unregistering pairs with the register call in onAttach, so a detached fragment gets no
        // more events.
        EventBus.getDefault().unregister(this)
    }
}
