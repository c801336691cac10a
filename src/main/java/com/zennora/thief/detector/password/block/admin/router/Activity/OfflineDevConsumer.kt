/*
 * Stores the size of LockScreenActivity.list as the offline total and posts "updatedet" so the
 * lock screen redraws its counts; any exception, including a null list, is swallowed.
 */
package com.zennora.thief.detector.password.block.admin.router.Activity

import android.util.Log

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

internal object OfflineDevConsumer : Consumer<Unit> {
    @Throws(Exception::class)
    override fun accept(unit: Unit) {


        try {
            LockScreenActivity.offlinedev = LockScreenActivity.list!!.size

            Log.i("OkayCheckThisoffl:", LockScreenActivity.offlinedev.toString())
            EventBus.getDefault().post("updatedet")
        } catch (e: Exception) {

        }

    }
}
