/*
 * Finishes the activity when its slide-out animation ends, after resetting the shared statebool
 * flag to true; start and repeat events are ignored.
 */
package com.zennora.thief.detector.password.block.admin.router.Activity

import android.view.animation.Animation

internal class LockScreenAnimationListener(private val activity: LockScreenActivity) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        LockScreenActivity.statebool = true
        activity.finish()
    }

    override fun onAnimationStart(animation: Animation) {}
}
