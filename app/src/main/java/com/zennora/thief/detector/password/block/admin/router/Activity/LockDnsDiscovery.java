/*
 * Runs the shared LockAbstractDiscovery scan with dns set to true, so an address counts only when
 * its reverse lookup returns a name different from the address itself.
 */
package com.zennora.thief.detector.password.block.admin.router.Activity;

import com.zennora.thief.detector.password.block.admin.router.Utils.LockScreenService;

/** The service's scan by reverse DNS (see DnsDiscovery). */
public class LockDnsDiscovery extends LockAbstractDiscovery {

    public LockDnsDiscovery(LockScreenService service) {
        super(service);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return scan(true);
    }
}
