package com.zennora.thief.detector.password.block.admin.router.Activity

import android.content.pm.Signature
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric creates this in place of ApplicationClass (its Test* rule), so that the installed
 * package has a signing certificate, as on a device, before the app's own onCreate reads it.
 */
class TestApplicationClass : ApplicationClass() {
    override fun onCreate() {
        shadowOf(packageManager).getInternalMutablePackageInfo(packageName).signatures =
            arrayOf(Signature(ByteArray(32) { it.toByte() }))
        super.onCreate()
    }
}
