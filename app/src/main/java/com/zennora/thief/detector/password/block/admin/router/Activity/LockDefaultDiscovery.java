package com.zennora.thief.detector.password.block.admin.router.Activity;

import com.zennora.thief.detector.password.block.admin.router.Utils.LockScreenService;

/** The service's scan that probes every address (see DefaultDiscovery). */
public class LockDefaultDiscovery extends LockAbstractDiscovery {

    public LockDefaultDiscovery(LockScreenService service) {
        super(service);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return scan(false);
    }
}
