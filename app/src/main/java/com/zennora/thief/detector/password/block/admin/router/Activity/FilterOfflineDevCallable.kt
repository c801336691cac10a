/*
 * Opens a Realm instance into the activity, then for each scanned host in LockScreenService.hosts
 * it deletes every entry of LockScreenService.list sharing that IP address. The remaining size is
 * what OfflineDevConsumer reports.
 */
package com.zennora.thief.detector.password.block.admin.router.Activity

import com.zennora.thief.detector.password.block.admin.router.Utils.LockScreenService
import io.realm.Realm

import java.util.concurrent.Callable

// Removes every host that is still reachable from the list of offline devices
internal class FilterOfflineDevCallable(private val activity: LockScreenService) : Callable<Unit> {


    @Throws(Exception::class)
    override fun call() {

        // Both statics are dereferenced with !!, so call throws if either is null.
        LockScreenService.realm = Realm.getDefaultInstance()

        for (index in LockScreenService.hosts!!.indices) {
            val etIP = LockScreenService.hosts!![index].ipAddress


            run {
                var i = 0
                while (i < LockScreenService.list!!.size) {

                    if (LockScreenService.list!![i].ipaddress == etIP) {

                        LockScreenService.list!!.removeAt(i--)

                    }
                    i++
                }
            }

        }

    }


}
