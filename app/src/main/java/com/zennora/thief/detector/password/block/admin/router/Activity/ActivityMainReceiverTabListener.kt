/*
 * Shows or hides the scan button as tabs change. It is hidden on the third tab and shown on the
 * others only while ActivityMain.disabledbool is false.
 */
package com.zennora.thief.detector.password.block.admin.router.Activity

import android.view.View

import com.google.android.material.tabs.TabLayout
import com.zennora.thief.detector.password.block.admin.router.R

import de.hdodenhof.circleimageview.CircleImageView

internal class ActivityMainReceiverTabListener(private val receiver: ActivityMainReceiver) : TabLayout.OnTabSelectedListener
{


    override fun onTabReselected(tab: TabLayout.Tab?)
    {

    }
    override fun onTabUnselected(tab: TabLayout.Tab?)
    {

    }
    override fun onTabSelected(tab: TabLayout.Tab?)
    {
        // Position is zero-based, so 2 is the third tab. A null tab throws here.
        if(tab!!.position==2)
        {
            val scan = receiver.main.findViewById<CircleImageView>(R.id.scan)
            scan.visibility = View.INVISIBLE
        }
        else
        {
            // When disabledbool is true, the button keeps whatever visibility it already had.
            if(!ActivityMain.disabledbool)
            {
                val scan = receiver.main.findViewById<CircleImageView>(R.id.scan)
                scan.visibility = View.VISIBLE
            }

        }
    }
}
