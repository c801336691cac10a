package com.zennora.thief.detector.password.block.admin.router.Activity;

/**
 * Finds the hosts of the range that have a name in reverse DNS, without probing them.
 */
public class DnsDiscovery extends AbstractDiscovery {

    public DnsDiscovery(ActivityMain discover) {
        super(discover);
    }

    @Override
    protected Void doInBackground(Void... params) {
        ActivityMain main = mDiscover.get();
        if (main != null) {
            DefaultDiscovery.discover(main, start, end, true, this::isCancelled, this::publishProgress);
        }
        return null;
    }
}
