package com.zennora.thief.detector.password.block.admin.router.Activity

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.zennora.thief.detector.password.block.admin.router.Network.NetInfo

/**
 * Shows the router's admin page: the gateway address of the Wi-Fi connection's DHCP info.
 */
class RouterActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val web = WebView(this)
        web.settings.javaScriptEnabled = true
        // Links of the admin page open here, not in a browser.
        web.webViewClient = WebViewClient()
        setContentView(web)
        val wifi = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        web.loadUrl("http://" + NetInfo.getIpFromIntSigned(wifi.dhcpInfo.gateway) + "/")
    }
}
