/*
 * Stores the size of LockScreenActivity.list as the offline total and posts "updatedet" so the
 * lock screen redraws its counts; any exception, including a null list, is swallowed.
 */
package com.zennora.thief.detector.password.block.admin.router.Activity

import android.util.Log
import com.zennora.thief.detector.password.block.admin.router.Utils.LockScreenService

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

internal object OfflineDevConsumer : Consumer<Unit> {
    @Throws(Exception::class)
    override fun accept(unit: Unit) {


        try {
            LockScreenService.offlinedev = LockScreenService.list!!.size

            Log.i("OkayCheckThisoffl:", LockScreenService.offlinedev.toString())
            EventBus.getDefault().post("updatedet")
        } catch (e: Exception) {

        }

    }
}
