/*
 * Starts a fresh scan on click: resets the device count, refreshes the header info, begins
 * discovery and shows the dialog, in that order.
 */
package com.zennora.thief.detector.password.block.admin.router.Activity

import android.view.View

internal class ActivityMainReceiverScanClickListener(private val receiver: ActivityMainReceiver) : View.OnClickListener
{
    override fun onClick(v: View)
    {
        receiver.main.devicecount = 0
        receiver.main.setInfo()
        receiver.main.startDiscovering()
        receiver.main.showDialog()
    }
}
