/*
 * Realm object storing one scan snapshot for a network: a timestamp string, a nullable device
 * count, and separate online and offline lists of host names, MACs, IPs and integer device types.
 * Each add method appends a whole list to one field through addAll.
 */
package com.zennora.thief.detector.password.block.admin.router.Realm

import io.realm.RealmList
import io.realm.RealmObject

open class Historydb  : RealmObject() {

    var wifi: String? = null
    var datetime : String? = null
    var devicecount : Int ? = null
    /**
     * Every list starts empty, so the add methods append to what is already stored, and calling
     * one twice with the same input duplicates its entries.
     */
    var onlinehostlist =  RealmList<String>()
    var onlinemaclist  = RealmList<String>()
    var onlinedevicetype = RealmList<Int>()
    var offlinehostlist = RealmList<String>()
    var offlinemaclist  = RealmList<String>()
    var offlinedevicetype = RealmList<Int>()
    var offlineip =RealmList<String>()
    var onlineip =RealmList<String>()

    fun addonlineiplist(ip: List<String>) {
        onlineip.addAll(ip)
    }

    fun addonlinemaclist(mac: List<String>) {
        onlinemaclist.addAll(mac)
    }
    /**
     * These two type adders take ArrayList, while the string adders accept any List.
     */
    fun addoonlinedevicetype(devicetype: ArrayList<Int>) {
        onlinedevicetype.addAll(devicetype)
    }
    fun addofflineiplist(ip: List<String>) {
        offlineip.addAll(ip)
    }

    fun addonhostlist(hosts: List<String>) {
        onlinehostlist.addAll(hosts)
    }

    fun addoffhostlist(hosts: List<String>) {
        offlinehostlist.addAll(hosts)
    }

    fun addofflinemaclist(mac: List<String>) {
        offlinemaclist.addAll(mac)
    }
    fun addofflinedevicetype(offdevicetype: ArrayList<Int>) {
        offlinedevicetype.addAll(offdevicetype)
    }
}
