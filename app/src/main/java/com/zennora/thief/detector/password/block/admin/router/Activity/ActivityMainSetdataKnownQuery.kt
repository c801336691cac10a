/*
 * Narrows a Devicesdatabase query to records stored under the current info_ip_str that have status
 * set to true.
 */
package com.zennora.thief.detector.password.block.admin.router.Activity

import com.zennora.thief.detector.password.block.admin.router.Realm.Devicesdatabase

import io.realm.RealmQuery

internal object ActivityMainSetdataKnownQuery : (RealmQuery<Devicesdatabase>) -> Unit
{
    override fun invoke(q: RealmQuery<Devicesdatabase>)
    {
        q.equalTo("wifi", ActivityMain.info_ip_str).equalTo("status", true)
    }
}
