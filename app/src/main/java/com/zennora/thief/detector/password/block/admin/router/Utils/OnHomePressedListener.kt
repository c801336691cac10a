/*
 * Callbacks for a press and a long press of the Home key.
 */
package com.zennora.thief.detector.password.block.admin.router.Utils

interface OnHomePressedListener {
    fun onHomePressed()
    fun onHomeLongPressed()
}
