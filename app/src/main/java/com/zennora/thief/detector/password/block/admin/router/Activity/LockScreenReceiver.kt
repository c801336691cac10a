/*
 * Reacts to Wi-Fi and connectivity broadcasts for a lock screen activity. A Wi-Fi disabled state
 * calls activity.disabled(), while supplicant changes only read the state. If the active network
 * is connected, the work depends on its type. On Wi-Fi it records the SSID and posts "updatewifi".
 * When the last network's wifiname and the SSID in info_ip_str differ, it also restarts discovery,
 * rebuilds the activity's handles and reloads device counts before posting "updatedet". Mobile and
 * Ethernet networks only refresh addressing data in NetInfo.
 */
package com.zennora.thief.detector.password.block.admin.router.Activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.preference.PreferenceManager
import android.util.Log

import com.zennora.thief.detector.password.block.admin.router.Network.NetInfo
import com.zennora.thief.detector.password.block.admin.router.Realm.Devicesdatabase
import com.zennora.thief.detector.password.block.admin.router.Utils.LockScreenService
import com.zennora.thief.detector.password.block.admin.router.Utils.Prefs

import io.realm.Realm

import org.greenrobot.eventbus.EventBus

internal class LockScreenReceiver(private val activity: LockScreenService) : BroadcastReceiver() {

    @SuppressLint("StringFormatMatches")
    override fun onReceive(ctxt: Context, intent: Intent) {
        val action = intent.action
        if (action != null) {
            if (action == WifiManager.WIFI_STATE_CHANGED_ACTION) {
                // The -1 default means an intent without the extra matches no case and is ignored.
                val state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1)
                when (state) {
                    WifiManager.WIFI_STATE_DISABLED -> activity.disabled()
                    WifiManager.WIFI_STATE_DISABLING -> {
                    }
                    WifiManager.WIFI_STATE_ENABLED -> {
                    }
                    WifiManager.WIFI_STATE_ENABLING -> {
                    }
                    WifiManager.WIFI_STATE_UNKNOWN -> {
                    }
                }
            }

            if (action == WifiManager.SUPPLICANT_STATE_CHANGED_ACTION) {
                if (activity.net!!.wifiInfo) {
                    when (activity.net!!.supplicantState) {
                        SupplicantState.SCANNING -> {

                        }
                        SupplicantState.ASSOCIATING -> {

                        }
                        SupplicantState.COMPLETED -> {



                        }
                        else -> {
                        }
                    }
                }

            }
        }
        // This part runs for every broadcast, whatever its action, and needs the activity's
        // connMgr and net to be set beforehand because both are dereferenced with !!.
        val i = activity.connMgr!!.activeNetworkInfo
        if (i != null && i.detailedState == NetworkInfo.DetailedState.CONNECTED) {
            when (i.type) {
                ConnectivityManager.TYPE_WIFI -> {
                    activity.net!!.wifiInfo
                    val connManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    if (mWifi.isConnected) {
                        val wifiManager = activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                        val wifiInfo = wifiManager.connectionInfo
                        // info_ip_str receives the unquoted SSID, e.g. "Home" in quotes becomes
                        // Home; wifiname keeps the last network's until setInfo below renews it.
                        LockScreenService.info_ip_str = wifiInfo.ssid.toString().replace("^\"|\"$".toRegex(), "")

                        if (LockScreenService.wifiname.isNullOrEmpty()) LockScreenService.wifiname = wifiInfo.ssid.toString().replace("^\"|\"$".toRegex(), "")
                        EventBus.getDefault().post("updatewifi")
                    }
                    // the network changed: restart the discovery and reload the device counts
                    if (LockScreenService.wifiname != LockScreenService.info_ip_str) {
                        // Discovery is stopped and the count zeroed before the Realm, prefs,
                        // connectivity and NetInfo handles are replaced and setInfo runs.
                        activity.stopDiscovering()
                        activity.devicecount = 0
                        run {
                            LockScreenService.realm?.close()
                            LockScreenService.realm = Realm.getDefaultInstance()
                        }
                        run {
                            LockScreenService.ins = activity
                        }
                        run {
                            activity.prefs = PreferenceManager.getDefaultSharedPreferences(ctxt)
                        }

                        run {
                            activity.connMgr = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        }
                        run {
                            activity.net = NetInfo(ctxt)
                        }
                        activity.setInfo()

                        // Discovery restarts only while Wi-Fi is not flagged as disabled.
                        if (!LockScreenService.disabledbool)
                            activity.startDiscovering()
                        // Stranger and known counts go into static fields, then "updatedet" asks
                        // subscribers to redraw.
                        val unknowndevices = LockScreenService.realm!!.where(Devicesdatabase::class.java).equalTo("wifi", LockScreenService.wifiname).equalTo("status", false).findAll()
                        val knowndevices = LockScreenService.realm!!.where(Devicesdatabase::class.java).equalTo("wifi", LockScreenService.wifiname).equalTo("status", true).findAll()
                        LockScreenService.unknowndev = unknowndevices.size
                        LockScreenService.knowndev = knowndevices.size
                        EventBus.getDefault().post("updatedet")
                    }
                    // When NetInfo has an SSID, its IP string is saved, and a disabled state is
                    // switched back to enabled.
                    if (activity.net!!.ssid != null) {

                        LockScreenService.info_in_str = activity.net!!.ip.toString()

                        if (LockScreenService.disabledbool)
                            activity.enabled()
                    }

                }
                ConnectivityManager.TYPE_MOBILE -> {


                    // Mobile handling stops unless allow_mobile is true or the interface
                    // preference, falling back to Prefs.DEFAULT_INTF, is non-null.
                    if (!(activity.prefs!!.getBoolean("allow_mobile", false) || activity.prefs!!.getString("interface", Prefs.DEFAULT_INTF) != null))
                        return

                    activity.net!!.getMobileInfo()

                    // The IP is fetched only after a carrier name was found.
                    if (activity.net!!.carrier != null) {
                        activity.net!!.getIp()
                    }
                }
                // Type 3 shares this branch with Ethernet; both only refresh the IP and log.
                3, ConnectivityManager.TYPE_ETHERNET -> {
                    activity.net!!.getIp()
                    Log.i(LockScreenService.TAG, "Ethernet connectivity detected!")
                }
                else -> Log.i(LockScreenService.TAG, "Connectivity unknown!")
            }
        }

    }
}
