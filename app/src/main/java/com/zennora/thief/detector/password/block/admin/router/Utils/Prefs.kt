package com.zennora.thief.detector.password.block.admin.router.Utils

object Prefs {
    /** No network interface is chosen by default: the connection's own is used. */
    val DEFAULT_INTF: String? = null
}
