/*
 * Starts the app for each test and checks where the popup menu, the on-screen items, the
 * remove-ads dialog and Back lead. It reads the next intent the main screen started, or the latest
 * dialog and toast. A purchase is reported by calling onProductPurchased directly.
 */
package com.zennora.thief.detector.password.block.admin.router

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.hsalf.smilerating.SmileRating
import com.zennora.thief.detector.password.block.admin.router.Activity.ActivityMain
import com.zennora.thief.detector.password.block.admin.router.Activity.RealtimeSettings
import com.zennora.thief.detector.password.block.admin.router.Custom.Share
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** The menu, the drawer, the remove-ads purchase and the rating dialog on Back. */
@RunWith(RobolectricTestRunner::class)
class MenuTest {

    /**
     * Opens the popup from the menu button and returns its item ids in order; that popup is then
     * the latest, which choose() reads.
     */
    private fun menuItems(main: ActivityMain): List<Int> {
        main.findViewById<View>(R.id.menu).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        return (0 until menu.size()).map { menu.getItem(it).itemId }
    }

    /**
     * Takes the next started intent off the queue and fails if nothing was started.
     */
    private fun next(main: ActivityMain): Intent = Host.started(main)!!

    @Test
    fun menuAndDrawerItemsOpenWhatTheyName() {
        val main = Host.start().get()
        assertEquals(listOf(R.id.share, R.id.rateus, R.id.wifilist, R.id.settings, R.id.routersettings, R.id.removeads), menuItems(main))
        // Calls the handler directly with an item from the latest popup, the one menuItems opened.
        fun choose(item: Int) = main.onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().menu.findItem(item))

        choose(R.id.share)
        val share = next(main)
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text ends with the app's own store id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=" + main.packageName))
        choose(R.id.wifilist)
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next(main).action)
        choose(R.id.settings)
        assertEquals(RealtimeSettings::class.java.name, next(main).component!!.className)

        // no store app here: rate us falls back to the store's web page
        shadowOf(Host.app).checkActivities(true)
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + main.packageName))
        shadowOf(main.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        choose(R.id.rateus)
        assertEquals(web.data, next(main).data)
        // The rate us view on the screen takes the same path.
        main.findViewById<View>(R.id.rateus).performClick()
        assertEquals(web.data, next(main).data)
        // Turns the checks off again, so the starts below need not resolve.
        shadowOf(Host.app).checkActivities(false)

        main.findViewById<View>(R.id.wifilist).performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next(main).action)
        main.findViewById<View>(R.id.share).performClick()
        assertEquals(Intent.ACTION_SEND, next(main).action)
    }

    @Test
    fun removingAdsAsksTheStoreWhichAnswersUnpaidHere() {
        val main = Host.start().get()
        main.findViewById<View>(R.id.removeads).performClick()
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(main.getString(R.string.remove_ad_msg), shadowOf(ask).message.toString())
        // Yes asks the store to buy; here the store never reports payment, so ads stay on.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.settle()
        assertTrue("still unpaid: ads stay", Share.isNeedToAdShow(main))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.removeads).visibility)

        // the store reports the purchase (only a test does this here)
        main.onProductPurchased(main.getString(R.string.ads_product_key), null)
        Host.settle()
        assertFalse(Share.isNeedToAdShow(main))
        assertEquals(View.GONE, main.findViewById<View>(R.id.removeads).visibility)
        // The banner sits on the third page, at index 2.
        ActivityMain.vpager!!.currentItem = 2
        Host.settle()
        assertEquals(View.GONE, main.findViewById<FrameLayout>(R.id.native_banner).visibility)
        assertFalse(R.id.removeads in menuItems(main))
    }

    @Test
    fun backClosesTheDrawerElseAsksForARating() {
        val main = Host.start().get()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        /** The drawer slides as the screen is drawn, frame by frame. */
        fun slide() = repeat(30) {
            shadowOf(main.mainLooper).idleFor(java.time.Duration.ofMillis(20))
            drawer.computeScroll()
        }
        main.findViewById<View>(R.id.navicon).performClick()
        slide()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        // With the drawer open, Back only closes it.
        main.onBackPressed()
        slide()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))

        // With the drawer closed, Back shows the rating dialog instead of leaving.
        main.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        val faces = dialog.findViewById<SmileRating>(R.id.smile_rating)
        // An okay face only thanks the user; a great face opens the store's market page.
        faces.getChildAt(SmileRating.OKAY).performClick()
        assertEquals("Thanks for review", ShadowToast.getTextOfLatestToast())
        faces.getChildAt(SmileRating.GREAT).performClick()
        assertEquals(Uri.parse("market://details?id=" + main.packageName), next(main).data)

        // yes opens the next "more apps" page each time, round the list
        val pages = (1..5).map {
            dialog.findViewById<View>(R.id.btn_yes_exit).performClick()
            next(main).data.toString()
        }
        // Five clicks over a four-entry list end back at urls[0], so the pages step in order and
        // wrap.
        assertEquals(ActivityMain.urls.toList() + ActivityMain.urls[0], pages)
        dialog.findViewById<View>(R.id.btn_no_exit).performClick()
        // No closes the screen.
        assertTrue(main.isFinishing)
    }
}
