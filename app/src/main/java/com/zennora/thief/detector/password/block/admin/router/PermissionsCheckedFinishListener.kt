/*
 * Dialog button handler that finishes the given MainActivity, closing the splash.
 */
package com.zennora.thief.detector.password.block.admin.router

import android.content.DialogInterface

class PermissionsCheckedFinishListener(private val activity: MainActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

        activity.finish()
    }
}
