/*
 * Narrows a Realm query on Devicesdatabase in place to rows whose wifi equals
 * ActivityMain.info_ip_str and whose ipaddress equals the host's IP; it returns nothing, so
 * callers keep their query.
 */
package com.zennora.thief.detector.password.block.admin.router.Adapter

import com.zennora.thief.detector.password.block.admin.router.Activity.ActivityMain
import com.zennora.thief.detector.password.block.admin.router.Network.HostBean
import com.zennora.thief.detector.password.block.admin.router.Realm.Devicesdatabase
import io.realm.RealmQuery

internal class HostIpQuery(private val host: HostBean) : (RealmQuery<Devicesdatabase>) -> Unit {
    override fun invoke(realmQuery: RealmQuery<Devicesdatabase>) {
        realmQuery.equalTo("wifi", ActivityMain.info_ip_str)
            .equalTo("ipaddress", host.ipAddress)
    }
}
