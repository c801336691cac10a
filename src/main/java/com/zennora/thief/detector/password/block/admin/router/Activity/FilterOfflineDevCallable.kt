/*
 * Opens a Realm instance into the activity, then for each scanned host in LockScreenActivity.hosts
 * it deletes every entry of LockScreenActivity.list sharing that IP address. The remaining size is
 * what OfflineDevConsumer reports.
 */
package com.zennora.thief.detector.password.block.admin.router.Activity

import io.realm.Realm

import java.util.concurrent.Callable

// Removes every host that is still reachable from the list of offline devices
internal class FilterOfflineDevCallable(private val activity: LockScreenActivity) : Callable<Unit> {


    @Throws(Exception::class)
    override fun call() {

        // Both statics are dereferenced with !!, so call throws if either is null.
        activity.realm = Realm.getDefaultInstance()

        for (index in LockScreenActivity.hosts!!.indices) {
            val etIP = LockScreenActivity.hosts!![index].ipAddress


            run {
                var i = 0
                while (i < LockScreenActivity.list!!.size) {

                    if (LockScreenActivity.list!![i].ipaddress == etIP) {

                        LockScreenActivity.list!!.removeAt(i)

                    }
                    i++
                }
            }

        }

    }


}
