/*
 * Starts the app through its splash with Host.start, then checks the main screen that results: the
 * tab names in order, and the router name shown as the connected network's SSID. It also prints
 * the router, MAC, tabs and Devices list text, so a run shows the screen.
 */
package com.zennora.thief.detector.password.block.admin.router

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's start; the README's start command runs this class and prints the main screen. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startsThroughTheSplashOnTheMainScreen() {
        val main = Host.start().get()
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        // Tab titles in order, from index 0 to tabCount − 1.
        val names = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        println("Router: " + main.findViewById<TextView>(R.id.routername).text)
        println("MAC: " + main.findViewById<TextView>(R.id.routermacadd).text)
        println("Tabs: " + names.joinToString(" | "))
        println("Devices tab:")
        val list = main.findViewById<RecyclerView>(R.id.mainlist)
        println(Screen.text(list))
        assertEquals(listOf("Devices", "History", "Discover"), names)
        assertEquals(Host.SSID, main.findViewById<TextView>(R.id.routername).text.toString())
    }
}
