/*
 * Limits a Devicesdatabase query to records saved under the current info_ip_str whose status flag
 * is false.
 */
package com.zennora.thief.detector.password.block.admin.router.Activity

import com.zennora.thief.detector.password.block.admin.router.Realm.Devicesdatabase

import io.realm.RealmQuery

internal object ActivityMainResetUnknownQuery : (RealmQuery<Devicesdatabase>) -> Unit
{
    override fun invoke(q: RealmQuery<Devicesdatabase>)
    {
        q.equalTo("wifi", ActivityMain.info_ip_str).equalTo("status", false)
    }
}
