package com.zennora.thief.detector.password.block.admin.router

import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Job 1: the splash, when the location permission is refused for good. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {

    @Test
    fun aPermanentlyRefusedPermissionAsksForItInTheSettings() {
        Host.prepare()
        shadowOf(Host.app).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val splash = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var asked: org.robolectric.shadows.ShadowActivity.PermissionsRequest? = null
        Host.runUntil { asked = shadowOf(splash).lastRequestedPermission; asked != null }
        assertEquals(listOf(android.Manifest.permission.ACCESS_FINE_LOCATION), asked!!.requestedPermissions.toList())
        // refused with "don't ask again": no rationale is due any more
        splash.onRequestPermissionsResult(asked!!.requestCode, asked!!.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        Host.settle()
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(alert.isShowing)
        assertEquals("Permissions Required ", shadowOf(alert).title.toString())

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.settle()
        val settings = generateSequence { Host.started(splash) }.first { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.action)
        assertEquals(Uri.fromParts("package", Host.app.packageName, null), settings.data)

        alert.show()
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        Host.settle()
        assertTrue(splash.isFinishing)
    }
}
