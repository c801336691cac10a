/*
 * A Realm transaction that saves one scanned host as a new ServiceDevicesdatabase record, tagged
 * with the activity's current wifi name.
 */
package com.zennora.thief.detector.password.block.admin.router.Activity

import com.zennora.thief.detector.password.block.admin.router.Network.HostBean
import com.zennora.thief.detector.password.block.admin.router.Realm.ServiceDevicesdatabase

import io.realm.Realm

internal class ActivityMainAddHostTransaction
(
        private val dbRealm: Realm,
        private val main: ActivityMain,
        private val host: HostBean)
    : Realm.Transaction
{
    override fun execute(realm: Realm)
    {
        // Fields are set on the managed object directly, so they are written when the transaction
        // commits. The device type is stored as its string form.
        val obj = dbRealm.createObject(ServiceDevicesdatabase::class.java)
        obj.devicename = host.hostname
        obj.wifi = main.wifiname
        obj.macAddress = host.hardwareAddress
        obj.ipaddress = host.ipAddress
        obj.type = host.deviceType.toString()
    }
}
