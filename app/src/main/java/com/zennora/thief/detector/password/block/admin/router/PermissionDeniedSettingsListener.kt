/*
 * Dialog button handler that sets the activity's permissionbool and then opens the system app
 * details page for its package, where the permission can be granted.
 */
package com.zennora.thief.detector.password.block.admin.router

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings

class PermissionDeniedSettingsListener(private val activity: MainActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

        activity.permissionbool = true


        val intent = Intent()
        // This action with a package URI opens the details page of that one app.
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(intent)
    }
}
