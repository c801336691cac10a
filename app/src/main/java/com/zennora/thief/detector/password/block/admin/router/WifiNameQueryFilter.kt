package com.zennora.thief.detector.password.block.admin.router

import com.zennora.thief.detector.password.block.admin.router.Activity.ActivityMain
import com.zennora.thief.detector.password.block.admin.router.Realm.Devicesdatabase
import io.realm.RealmQuery

/**
 * Query filter that keeps Devicesdatabase rows whose wifi field equals the name from
 * wifiname, read from a newly constructed ActivityMain each time.
 */
private object WifiNameQueryFilter: Function1<RealmQuery<Devicesdatabase>, Unit> {
    override fun invoke(query: RealmQuery<Devicesdatabase>) {
        query.equalTo("wifi", ActivityMain().wifiname)
    }
}
