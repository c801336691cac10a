/*
 * Updates the router header when Wi-Fi is connected. It reads the SSID from WifiManager, formats
 * the wlan0 hardware address as colon-separated hex into ActivityMain.macadd, and shows both
 * values.
 */
package com.zennora.thief.detector.password.block.admin.router.Activity

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.widget.TextView

import com.zennora.thief.detector.password.block.admin.router.R

import java.net.NetworkInterface
import java.util.Collections

internal class ActivityMainOnResumeRunnable(private val main: ActivityMain) : Runnable
{
    override fun run()
    {
        val manager = main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)

        // When Wi-Fi is not connected, the views keep their earlier text.
        if (networkInfo.isConnected)
        {
            val wifiMgr = main.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiMgr.connectionInfo
            // SSID comes wrapped in quotes
            val name = wifiInfo.ssid.toString().replace("^\"|\"\$".toRegex(), "")

            try
            {
                for (intf in Collections.list(NetworkInterface.getNetworkInterfaces()))
                {
                    // Only wlan0 is read. If that interface is absent, macadd keeps its earlier
                    // value.
                    if (intf.name != "wlan0")
                    {
                        continue
                    }

                    // If hardwareAddress is null, iterating it throws and the catch leaves macadd
                    // unchanged.
                    val mac = intf.hardwareAddress
                    val buf = StringBuilder()
                    for (b in mac)
                    {

                         // Each byte becomes two uppercase hex digits and a colon, so 0x0A and
                         // 0xFF give "0A:FF:".
                         buf.append( String.format("%02X:", b))
                    }
                    // Drops the trailing colon, turning "0A:FF:" into "0A:FF"; an empty buffer is
                    // skipped.
                    if (buf.isNotEmpty())
                    {
                        buf.deleteCharAt(buf.length - 1)
                    }
                    val macStr = buf.toString()
                    ActivityMain.macadd = macStr

                }
            }
            catch (ex: Exception)
            {
            }

            main.findViewById<TextView>(R.id.routername).text = name
            main.findViewById<TextView>(R.id.routermacadd).text = ActivityMain.macadd
        }
    }
}
