/*
 * On a successful Realm transaction, sends ActivityMain.hosts over the global bus as a fragment
 * message. The !! assertion throws when hosts is null.
 */
package com.zennora.thief.detector.password.block.admin.router.Activity

import com.zennora.thief.detector.password.block.admin.router.Events
import com.zennora.thief.detector.password.block.admin.router.GlobalBus

import io.realm.Realm

internal object ActivityMainAddHostSuccess2 : Realm.Transaction.OnSuccess
{
    override fun onSuccess()
    {
        GlobalBus.getBus().post(Events.ActivityFragmentMessage(ActivityMain.hosts!!))
    }
}
