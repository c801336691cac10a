package com.zennora.thief.detector.password.block.admin.router.Network;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The network the phone is on: its own address and prefix length (cidr), and for Wi-Fi the SSID
 * and supplicant state, or for mobile data the carrier. Values are read when made and again by
 * getWifiInfo(), getMobileInfo() and getIp().
 */
public class NetInfo {

    private final Context ctxt;
    public String ip = "0.0.0.0";
    public int cidr = 24;
    public String ssid = null;
    public String carrier = null;
    public SupplicantState supplicantState = null;

    public NetInfo(Context ctxt) {
        this.ctxt = ctxt;
        getWifiInfo();
    }

    /**
     * Reads the Wi-Fi connection. True when Wi-Fi is on, which also sets ip, cidr (from the DHCP
     * netmask), ssid and supplicantState.
     */
    public boolean getWifiInfo() {
        WifiManager wifi = (WifiManager) ctxt.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || !wifi.isWifiEnabled()) {
            return false;
        }
        WifiInfo info = wifi.getConnectionInfo();
        if (info == null) {
            return false;
        }
        ssid = info.getSSID();
        supplicantState = info.getSupplicantState();
        ip = getIpFromIntSigned(info.getIpAddress());
        DhcpInfo dhcp = wifi.getDhcpInfo();
        if (dhcp != null && dhcp.netmask != 0) {
            cidr = Integer.bitCount(dhcp.netmask);
        }
        return true;
    }

    /** Reads the mobile data carrier's name into carrier. */
    public void getMobileInfo() {
        TelephonyManager tm = (TelephonyManager) ctxt.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            carrier = tm.getNetworkOperatorName();
        }
    }

    /** Sets ip and cidr from the first IPv4 address of an interface that is up and not loopback. */
    public void getIp() {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!intf.isUp() || intf.isLoopback()) continue;
                for (InterfaceAddress address : intf.getInterfaceAddresses()) {
                    if (address.getAddress() instanceof Inet4Address) {
                        ip = address.getAddress().getHostAddress();
                        cidr = address.getNetworkPrefixLength();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // no interface can be read: keep the last values
        }
    }

    /** Android gives IPv4 addresses as an int with the first byte lowest. */
    public static String getIpFromIntSigned(int ip_int) {
        StringBuilder ip = new StringBuilder();
        for (int k = 0; k < 4; k++) {
            ip.append((ip_int >> k * 8) & 0xFF);
            if (k < 3) ip.append('.');
        }
        return ip.toString();
    }

    /** "10.0.0.1" gives 167772161. */
    public static long getUnsignedLongFromIp(String ip_addr) {
        String[] a = ip_addr.split("\\.");
        return (Integer.parseInt(a[0]) * 16777216L + Integer.parseInt(a[1]) * 65536L
                + Integer.parseInt(a[2]) * 256L + Integer.parseInt(a[3]));
    }

    /** 167772161 gives "10.0.0.1". */
    public static String getIpFromLongUnsigned(long ip_long) {
        StringBuilder ip = new StringBuilder();
        for (int k = 3; k > -1; k--) {
            ip.append((ip_long >> k * 8) & 0xFF);
            if (k > 0) ip.append('.');
        }
        return ip.toString();
    }
}
