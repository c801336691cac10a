/*
 * Pushes the battery level from each battery broadcast into the service's wave indicator, when one
 * is set, and replays its 3-second fill animation; a missing level reads as 0.
 */
package com.zennora.thief.detector.password.block.admin.router.Utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager

//Battery class (currently only processing Battery level)
class LockScreenServiceBatInfoReceiver(private val service: LockScreenService) : BroadcastReceiver() {
    override fun onReceive(ctxt: Context, intent: Intent) {
        val level: Int = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
        service.indicator?.setProgressValue(level)
        service.indicator?.setAnimDuration(3000)
        service.indicator?.startAnimation()
    }
}
