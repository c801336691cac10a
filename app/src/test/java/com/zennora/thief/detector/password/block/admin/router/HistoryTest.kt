/*
 * Runs two scans with a device stored between them. It then checks that the History tab lists
 * both, newest first, and that each one opens History with the sections of its own scan, down to
 * one row's details.
 */
package com.zennora.thief.detector.password.block.admin.router

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennora.thief.detector.password.block.admin.router.Activity.ActivityMain
import com.zennora.thief.detector.password.block.admin.router.Activity.History
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The History tab and a saved scan. */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {

    @Test
    fun savedScansListNewestFirstAndOpenWithTheirSections() {
        val main = Host.start().get()
        // Stored after the first scan, so only the second scan can list it as offline.
        Host.store("127.0.0.9", "3C:5A:B4:01:02:03")
        // Keeps the scans a second apart, so the third lines of their records differ.
        Thread.sleep(1000)
        Host.rescan(main)
        ActivityMain.vpager!!.currentItem = 1
        Host.settle()
        val records = main.findViewById<RecyclerView>(R.id.recycler_history)
        val rows = (0 until records.childCount).map { Screen.lines(records.getChildAt(it)) }
        assertEquals(2, rows.size)
        assertTrue(rows.all { it[0] == Host.SSID && it[1] == "Device Count: 4" })
        // This is a String comparison, so it holds only while those third lines sort in the same
        // order as the scans.
        assertTrue("newest first", rows[0][2] > rows[1][2])

        // the first scan: nothing was stored before it, so it has no offline section
        records.getChildAt(1).performClick()
        val first = Robolectric.buildActivity(History::class.java, Host.started(main)).setup().get()
        Host.settle()
        val sections = Screen.lines(first.findViewById(R.id.rvhistorydet))
        assertEquals(listOf("Online Devices"), sections.filter { it.endsWith(" Devices") })
        assertEquals(4, sections.count { it == "Stranger" })

        // the second: the stored device not seen then is its offline section
        records.getChildAt(0).performClick()
        val history = Robolectric.buildActivity(History::class.java, Host.started(main)).setup().get()
        Host.settle()
        val lines = Screen.lines(history.findViewById(R.id.rvhistorydet))
        assertEquals("Online Devices", lines[0])
        assertEquals(listOf("Offline Devices", "Google", "3C:5A:B4:01:02:03", "Stranger"), lines.takeLast(4))

        Screen.row(history.findViewById(R.id.rvhistorydet), "3C:5A:B4:01:02:03").performClick()
        val detail = Robolectric.buildActivity(Devicedetail::class.java, Host.started(history)).setup().get()
        // An unnamed offline device is titled with its vendor.
        assertEquals("Google", detail.findViewById<TextView>(R.id.devicename).text.toString())
        assertEquals("127.0.0.9", detail.findViewById<TextView>(R.id.detipaddress).text.toString())
    }
}
