/*
 * Turns a rightward swipe on the service's overlay into dismissal. ACTION_DOWN stores the start x
 * in the service, and ACTION_UP compares it with the end x. A move of over 100 pixels plays
 * left_right_anim on locklayout and removes myview once the animation ends.
 */
package com.zennora.thief.detector.password.block.admin.router.Utils

import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.zennora.thief.detector.password.block.admin.router.R

class LockScreenServiceOnTouchListener(private val service: LockScreenService) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // event!! throws if the framework passes a null event.
        if (event!!.action == MotionEvent.ACTION_DOWN) {
            service.downX = event.x.toInt()
            return true
        }
        if (event.action == MotionEvent.ACTION_UP) {
            service.upX = event.x.toInt()
            // Example: down at 40 and up at 180 gives 140, so the overlay is dismissed. Up at 120
            // gives only 80, which does nothing, yet the touch still counts as handled.
            if (service.upX - service.downX > 100) {
                val animation = AnimationUtils.loadAnimation(service.applicationContext, R.anim.left_right_anim)
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {

                    }

                    override fun onAnimationEnd(animation: Animation) {
                        service.windowManager.removeViewImmediate(service.myview)
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                    }
                })
                service.locklayout.startAnimation(animation)
            } else if (service.downX - service.upX > 100) {

            }
            return true
        }
        // Moves and every other action return false, leaving them unhandled.
        return false
    }
}
