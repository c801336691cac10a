/*
 * Copies ActivityMain.info_ip_str and macadd into the routername and routermacadd views, showing
 * whatever those shared fields last held.
 */
package com.zennora.thief.detector.password.block.admin.router.Activity

import android.widget.TextView

import com.zennora.thief.detector.password.block.admin.router.R

internal class ActivityMainSetInfoRunnable(private val main: ActivityMain) : Runnable
{
    override fun run()
    {
        main.findViewById<TextView>(R.id.routername).text = ActivityMain.info_ip_str
        main.findViewById<TextView>(R.id.routermacadd).text = ActivityMain.macadd
    }
}
