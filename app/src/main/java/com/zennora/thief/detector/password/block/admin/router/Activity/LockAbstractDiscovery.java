package com.zennora.thief.detector.password.block.admin.router.Activity;

import android.os.AsyncTask;

import com.zennora.thief.detector.password.block.admin.router.Network.HostBean;
import com.zennora.thief.detector.password.block.admin.router.Utils.LockScreenService;

import java.lang.ref.WeakReference;

/**
 * The service's scan: each host found goes to LockScreenService.addHost, and at the end the
 * service's stopDiscovering counts the offline devices and starts the next scan.
 */
public abstract class LockAbstractDiscovery extends AsyncTask<Void, HostBean, Void> {

    protected final WeakReference<LockScreenService> mService;
    protected long ip;
    protected long start = 0;
    protected long end = 0;

    public LockAbstractDiscovery(LockScreenService service) {
        mService = new WeakReference<>(service);
    }

    public void setNetwork(long ip, long start, long end) {
        this.ip = ip;
        this.start = start;
        this.end = end;
    }

    /** Scans the range, reverse DNS only when dns is true. */
    protected Void scan(boolean dns) {
        LockScreenService service = mService.get();
        if (service != null) {
            DefaultDiscovery.discover(service, start, end, dns, this::isCancelled, this::publishProgress);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(HostBean... res) {
        LockScreenService service = mService.get();
        if (service != null && !isCancelled() && res[0] != null) {
            service.addHost(res[0]);
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        LockScreenService service = mService.get();
        if (service != null) {
            service.stopDiscovering();
        }
    }
}
