package com.zennora.thief.detector.password.block.admin.router.Activity

import com.zennora.thief.detector.password.block.admin.router.Realm.Devicesdatabase

import io.realm.RealmQuery

internal object ActivityMainOnCreateKnownQuery : (RealmQuery<Devicesdatabase>) -> Unit
{
    override fun invoke(q: RealmQuery<Devicesdatabase>)
    {
        // Known devices are rows for the current network whose status is true.
        q.equalTo("wifi", ActivityMain.info_ip_str).equalTo("status", true)
    }
}
