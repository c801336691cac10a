package com.zennora.thief.detector.password.block.admin.router.Activity;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.zennora.thief.detector.password.block.admin.router.Network.HostBean;
import com.zennora.thief.detector.password.block.admin.router.Network.NetInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Probes every address of the range and reports each one that answers. The probing is shared
 * with DnsDiscovery and the service's LockDefaultDiscovery and LockDnsDiscovery.
 */
public class DefaultDiscovery extends AbstractDiscovery {

    private static final int THREADS = 10;
    private static final int TIMEOUT = 1000;

    public DefaultDiscovery(ActivityMain discover) {
        super(discover);
    }

    @Override
    protected Void doInBackground(Void... params) {
        ActivityMain main = mDiscover.get();
        if (main != null) {
            discover(main, start, end, false, this::isCancelled, this::publishProgress);
        }
        return null;
    }

    /**
     * Looks at each address from start to end (inclusive) on a pool of threads, until cancelled.
     * With dns false an address counts when it is reachable; with dns true, when a reverse
     * lookup gives it a name.
     */
    static void discover(Context ctxt, long start, long end, boolean dns,
                         BooleanSupplier cancelled, Consumer<HostBean> found) {
        WifiManager wifi = (WifiManager) ctxt.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi.getDhcpInfo();
        String gateway = dhcp == null ? "" : NetInfo.getIpFromIntSigned(dhcp.gateway);
        ExecutorService pool = Executors.newFixedThreadPool(THREADS);
        for (long i = start; i <= end && !cancelled.getAsBoolean(); i++) {
            String ip = NetInfo.getIpFromLongUnsigned(i);
            pool.execute(() -> {
                if (cancelled.getAsBoolean()) return;
                HostBean host = probe(ip, gateway, dns);
                if (host != null) found.accept(host);
            });
        }
        pool.shutdown();
        try {
            pool.awaitTermination(1, TimeUnit.HOURS);
        } catch (InterruptedException e) {
            pool.shutdownNow();
        }
    }

    /** The host at ip, or null when it does not answer. */
    static HostBean probe(String ip, String gateway, boolean dns) {
        try {
            InetAddress address = InetAddress.getByName(ip);
            String name = address.getCanonicalHostName();
            if (dns ? name.equals(ip) : !address.isReachable(TIMEOUT)) {
                return null;
            }
            HostBean host = new HostBean();
            host.ipAddress = ip;
            host.hostname = name;
            host.hardwareAddress = hardwareAddress(ip);
            host.deviceType = ip.equals(gateway) ? HostBean.TYPE_GATEWAY : HostBean.TYPE_OTHER;
            return host;
        } catch (IOException e) {
            return null;
        }
    }

    /** The MAC address of ip in the ARP cache, or HostBean.NOMAC when it has none. */
    static String hardwareAddress(String ip) {
        try (BufferedReader arp = new BufferedReader(new FileReader("/proc/net/arp"))) {
            String line;
            while ((line = arp.readLine()) != null) {
                String[] cols = line.trim().split("\\s+");
                if (cols.length > 3 && cols[0].equals(ip) && cols[3].matches("..(:..){5}")
                        && !cols[3].equals(HostBean.NOMAC)) {
                    return cols[3];
                }
            }
        } catch (IOException e) {
            // no ARP cache to read
        }
        return HostBean.NOMAC;
    }
}
