/*
 * Holds three plain message classes for the event bus: two carry text, one carries HostBean hosts.
 */
package com.zennora.thief.detector.password.block.admin.router

import com.zennora.thief.detector.password.block.admin.router.Network.HostBean

class Events {
    class FragmentActivityMessage(val message: String)
    class ActivityFragmentMessage(var hosts: ArrayList<HostBean>)
    class ActivityActivityMessage(val message: String)


}
