package com.zennora.thief.detector.password.block.admin.router

import org.greenrobot.eventbus.EventBus

/**
 * Lazily caches the default EventBus, so every caller gets the same single instance.
 */
object GlobalBus {
    private var sBus: EventBus? = null


    fun getBus() : EventBus {
        if (sBus == null)
            sBus = EventBus.getDefault()
        return sBus!!

    }
}
