/*
 * Adds the wifi and datetime filter that setdata uses to a RealmQuery, taking the values last
 * stored in History's companion.
 */
package com.zennora.thief.detector.password.block.admin.router.Activity

import com.zennora.thief.detector.password.block.admin.router.Realm.Historydb
import io.realm.RealmQuery

private object HistorySetdataItem : (RealmQuery<Historydb>) -> Unit {
    override fun invoke(query: RealmQuery<Historydb>) {
        query.equalTo("wifi", History.name).equalTo("datetime", History.dttm)

    }
}
