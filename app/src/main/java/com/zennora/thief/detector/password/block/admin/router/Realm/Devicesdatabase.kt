/*
 * Realm model holding one network device record with its name, network, MAC and IP addresses,
 * online flag, type and a nullable count.
 */
package com.zennora.thief.detector.password.block.admin.router.Realm

import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class Devicesdatabase : RealmModel {

    var devicename: String? = null
        get()= field
        set(value: String?) {
            field = value
        }

    var wifi: String? = null
    var macAddress : String?= null
    var ipaddress : String?=null
    /**
     * Non-null, so a new record reads false.
     */
    var status : Boolean = false
    var type : String? = null
    var servicedevcount : Int ?=null
}
