package com.zennora.thief.detector.password.block.admin.router.Realm

import android.content.Context

/**
 * The MAC vendor list shipped in assets/macvendors.csv ("OUI in hex,vendor" per line), looked up
 * by the OUI (the first three bytes of a MAC address) as a decimal number.
 */
class MacvendorDatabaseAccess private constructor(private val context: Context) {
    private var vendors: Map<String, List<String>>? = null

    fun open() {
        vendors = context.assets.open("macvendors.csv").bufferedReader().useLines { lines ->
            lines.filter { it.contains(',') }
                .map { it.substringBefore(',').toInt(16).toString() to it.substringAfter(',') }
                .groupBy({ it.first }, { it.second })
        }
    }

    /** The vendors of the OUI, none when it is unknown. */
    fun getvendors(ouiDecimal: String): List<String> = vendors?.get(ouiDecimal) ?: emptyList()

    fun close() {
        vendors = null
    }

    companion object {
        fun getInstance(context: Context) = MacvendorDatabaseAccess(context.applicationContext)
    }
}
