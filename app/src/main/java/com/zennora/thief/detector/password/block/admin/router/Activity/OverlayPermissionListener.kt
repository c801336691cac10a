/*
 * Opens the system screen for granting the draw-over-other-apps permission to the package of the
 * given Settings activity when a dialog button is pressed.
 */
package com.zennora.thief.detector.password.block.admin.router.Activity

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

class OverlayPermissionListener(private val settings: Settings): DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val intent = Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + settings.packageName))
        settings.startActivity(intent)
    }
}
