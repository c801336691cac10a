/*
 * On a click, opens Settings as a new task from the service, then immediately removes the
 * service's overlay view myview through its window manager.
 */
package com.zennora.thief.detector.password.block.admin.router.Utils

import android.content.Intent
import android.view.View

import com.zennora.thief.detector.password.block.admin.router.Activity.Settings

class LockScreenServiceOnClickListener(private val service: LockScreenService): View.OnClickListener {
    override fun onClick(v: View) {
        val intent = Intent(service, Settings::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        service.startActivity(intent)
        service.windowManager.removeViewImmediate(service.myview)
    }
}
