/*
 * Checks e through what its listener hears and o through its ProgressBar child, on Robolectric's
 * paused main looper, so time moves only when pass() advances it. Heard keeps every report in
 * order, repeats included, and Player lets a test set the length and position that the view reads
 * after events on the player's bus.
 */
package com.facebook.ads.internal

import android.os.Looper
import android.widget.ProgressBar
import com.facebook.ads.internal.view.i.a_2
import com.facebook.ads.internal.view.i.c.o
import com.facebook.ads.internal.w.b.e
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The ad SDK's countdown and its player progress bar. */
@RunWith(RobolectricTestRunner::class)
class AdPartsTest {

    /**
     * Moves the paused main looper's clock forward by millis and runs each task that falls due on
     * the way.
     */
    private fun pass(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** What a countdown reports: the seconds left, and "done" when it finishes. */
    private class Heard : e.a {
        val said = ArrayList<String>()
        override fun a(remaining: Int) { said.add(remaining.toString()) }
        override fun a() { said.add("done") }
    }

    @Test
    fun theCountdownTicksEachSecondAndFinishesOnce() {
        val heard = Heard()
        val countdown = e(3, heard)
        // The first start returns true and reports the full count at once, before any time passes.
        assertTrue(countdown.a())
        assertEquals(listOf("3"), heard.said)
        // 5000 ms covers the three one-second steps down to 0 and the finish, with time left over
        // to show that nothing more arrives.
        pass(5000)
        assertEquals(listOf("3", "2", "1", "0", "done"), heard.said)
        assertFalse("a finished countdown does not start or finish again", countdown.a())
        assertEquals(5, heard.said.size)
    }

    @Test
    fun aPausedCountdownResumesWhereItStopped() {
        val heard = Heard()
        val countdown = e(5, heard)
        countdown.a()
        assertFalse("already running", countdown.a())
        pass(1000)
        // Paused after one tick, so the 3000 ms that follow add nothing.
        assertTrue(countdown.b())
        pass(3000)
        assertEquals(listOf("5", "4"), heard.said)
        assertFalse("already paused", countdown.b())
        // Resuming reports the remaining 4 again at once, then 3 one second later.
        countdown.a()
        pass(1000)
        assertEquals(listOf("5", "4", "4", "3"), heard.said)

        // paused and resumed within the second: only the new run counts down
        pass(500)
        countdown.b()
        countdown.a()
        pass(1000)
        // The half second run before the pause is lost: 3 is reported again on resume, and 2 comes
        // a full second after that.
        assertEquals(listOf("5", "4", "4", "3", "3", "2"), heard.said)
    }

    /** A player stand-in at a position of its length. */
    private class Player(val length: Int) : a_2() {
        var at = 0
        override fun getDuration() = length
        override fun getCurrentPositionInMillis() = at
    }

    @Test
    fun theBarFollowsThePlayersPositionUntilDetached() {
        val player = Player(10000)
        val view = o(RuntimeEnvironment.getApplication())
        val bar = view.getChildAt(0) as ProgressBar
        view.a(player)
        player.at = 2000
        player.getEventBus().a(com.facebook.ads.internal.view.i.b.o())
        pass(300)
        // Both expected values fit (position + 250) × 10000 / length; here (2000 + 250) × 10000 /
        // 10000 = 2250.
        assertEquals(2250, bar.progress)
        player.getEventBus().a(com.facebook.ads.internal.view.i.b.c())
        pass(50)
        assertEquals(0, bar.progress)

        // After b(player) the bar no longer follows this player's events and stays at 0.
        view.b(player)
        player.at = 5000
        player.getEventBus().a(com.facebook.ads.internal.view.i.b.o())
        pass(300)
        assertEquals(0, bar.progress)
    }

    @Test
    fun theBarKeepsItsPlaceLateInALongVideo() {
        val player = Player(400_000)
        val view = o(RuntimeEnvironment.getApplication())
        view.a(player)
        player.at = 300_000
        player.getEventBus().a(com.facebook.ads.internal.view.i.b.o())
        pass(300)
        // (300000 + 250) × 10000 / 400000 = 7506.25, kept as 7506; the Int product 300250 × 10000
        // is above Int.MAX_VALUE, so this value holds only if the bar's arithmetic avoids that
        // overflow.
        assertEquals(7506, (view.getChildAt(0) as ProgressBar).progress)
    }
}
