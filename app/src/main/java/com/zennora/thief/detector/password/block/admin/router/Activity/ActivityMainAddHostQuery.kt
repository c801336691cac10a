/*
 * Filters a Realm query of Devicesdatabase records down to those saved for one host on the
 * activity's current network.
 */
package com.zennora.thief.detector.password.block.admin.router.Activity

import com.zennora.thief.detector.password.block.admin.router.Network.HostBean
import com.zennora.thief.detector.password.block.admin.router.Realm.Devicesdatabase

import io.realm.RealmQuery

internal class ActivityMainAddHostQuery
(
        private val main: ActivityMain,
        private val host: HostBean)
    : (RealmQuery<Devicesdatabase>) -> Unit
{
    override fun invoke(q: RealmQuery<Devicesdatabase>)
    {
        // Both conditions chain, so a record must match the wifi name and the host name.
        q.equalTo("wifi", main.wifiname)
                .equalTo("devicename", host.hostname)
    }
}
