package com.zennora.thief.detector.password.block.admin.router.Activity

import com.zennora.thief.detector.password.block.admin.router.Realm.Devicesdatabase

import io.realm.RealmQuery

internal object ActivityMainOnCreateUnknownQuery : (RealmQuery<Devicesdatabase>) -> Unit
{
    override fun invoke(q: RealmQuery<Devicesdatabase>)
    {
        // Unknown devices are rows for the current network whose status is false.
        q.equalTo("wifi", ActivityMain.info_ip_str).equalTo("status", false)
    }
}
