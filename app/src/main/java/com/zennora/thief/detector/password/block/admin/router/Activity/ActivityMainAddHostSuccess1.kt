/*
 * Once a Realm transaction succeeds, posts the activity's shared hosts list to the global bus as a
 * fragment message. It throws if that list is still null.
 */
package com.zennora.thief.detector.password.block.admin.router.Activity

import com.zennora.thief.detector.password.block.admin.router.Events
import com.zennora.thief.detector.password.block.admin.router.GlobalBus

import io.realm.Realm

internal object ActivityMainAddHostSuccess1 :Realm.Transaction.OnSuccess
{
    override fun onSuccess() = GlobalBus.getBus().post(Events.ActivityFragmentMessage(ActivityMain.hosts!!))
}
