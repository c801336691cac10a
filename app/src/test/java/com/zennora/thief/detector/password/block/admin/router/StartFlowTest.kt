/*
 * Robolectric tests for the splash screen's location permission flow. A refusal with no rationale
 * due opens an alert that leads to the app's settings page or closes the splash. Refusals with a
 * rationale make the splash ask again. Whatever the answers and pauses, and with or without a
 * network, the splash opens the main screen exactly once.
 */
package com.zennora.thief.detector.password.block.admin.router

import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.Uri
import com.zennora.thief.detector.password.block.admin.router.Activity.ActivityMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The splash, when the location permission is refused for good. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {

    @Test
    fun aPermanentlyRefusedPermissionAsksForItInTheSettings() {
        Host.prepare()
        // Denied at the package level, so the splash has to ask.
        shadowOf(Host.app).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val splash = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var asked: org.robolectric.shadows.ShadowActivity.PermissionsRequest? = null
        // The request may come after a delay, so the loop polls until one is recorded.
        Host.runUntil { asked = shadowOf(splash).lastRequestedPermission; asked != null }
        assertEquals(listOf(android.Manifest.permission.ACCESS_FINE_LOCATION), asked!!.requestedPermissions.toList())
        // refused with "don't ask again": no rationale is due any more
        splash.onRequestPermissionsResult(asked!!.requestCode, asked!!.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // No rationale flag is set, so the denial leads to the settings alert, not a new request.
        Host.settle()
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(alert.isShowing)
        assertEquals("Permissions Required ", shadowOf(alert).title.toString())

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.settle()
        // Permission requests show up as started intents too, so those are skipped to reach the
        // settings intent.
        val settings = generateSequence { Host.started(splash) }.first { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.action)
        // The settings page is opened for this app's own package.
        assertEquals(Uri.fromParts("package", Host.app.packageName, null), settings.data)

        // The positive button dismissed the alert, so it is shown again to test the negative
        // button.
        alert.show()
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        Host.settle()
        // The negative button closes the splash.
        assertTrue(splash.isFinishing)
    }

    /**
     * Counts the main screens the splash started, draining its started intents.
     */
    private fun mainScreensOpened(splash: MainActivity) =
        generateSequence { Host.started(splash) }.count { it.component?.className == ActivityMain::class.java.name }

    @Test
    fun theSplashOpensTheMainScreenOnce() {
        // refused twice, then granted, each answer given while the prompt has the splash paused
        Host.prepare()
        val location = android.Manifest.permission.ACCESS_FINE_LOCATION
        shadowOf(Host.app).denyPermissions(location)
        // With a rationale due, each refusal makes the splash ask again rather than show the
        // settings alert.
        shadowOf(Host.app.packageManager).setShouldShowRequestPermissionRationale(location, true)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val splash = controller.get()
        for (grant in listOf(false, false, true)) {
            var asked: org.robolectric.shadows.ShadowActivity.PermissionsRequest? = null
            Host.runUntil { asked = shadowOf(splash).lastRequestedPermission; asked != null }
            // Each answer arrives while the splash is paused and is followed by a resume, as with
            // a system prompt. Each resume is a chance for a duplicate start.
            controller.pause()
            if (grant) shadowOf(Host.app).grantPermissions(location)
            val answer = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            splash.onRequestPermissionsResult(asked!!.requestCode, asked!!.requestedPermissions, intArrayOf(answer))
            controller.resume()
            Host.settle()
        }
        // Two refusals, one grant and three resumes still open the main screen once.
        assertEquals(1, mainScreensOpened(splash))

        // granted with no network
        Host.prepare()
        // With Wi-Fi off, the splash still finishes and opens the main screen exactly once.
        Host.connectWifi(false)
        val offline = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.runUntil { offline.isFinishing }
        Host.settle()
        assertEquals(1, mainScreensOpened(offline))
    }
}
