/*
 * Robolectric tests that drive MainActivity through its views and read the outcome from view text,
 * toasts and the preference store. Before each test the store is cleared, so a fresh player starts
 * with bank 12580 and bet 20. A test that needs other starting state saves a MiniGamer before
 * building the activity, because startup reads it. Spin results appear only after the main looper
 * idles, which lets the reels' smooth scrolls finish.
 */
package jqk.jqak.jqakscatter

import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jqk.jqak.jqakscatter.models.MiniGamer
import jqk.jqak.jqakscatter.utils.SharedManagerPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The five reel RecyclerViews, in order; spinning() gives one flag per id.
     */
    private val reels = listOf(R.id._1, R.id._2, R.id._3, R.id._4, R.id._5)

    /**
     * Fetched on every access, through the application context, so tests and the activity share
     * the same store.
     */
    private val store get() = SharedManagerPreference.getInstance(RuntimeEnvironment.getApplication())

    @Before
    fun freshPlayer() = store.clear()

    /**
     * setup() takes the activity through create, start and resume. The controller is returned so a
     * test can pause the activity later.
     */
    private fun controller() = Robolectric.buildActivity(MainActivity::class.java).setup()

    private fun start() = controller().get()

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun MainActivity.click(id: Int) = findViewById<TextView>(id).performClick()

    /**
     * Reports whether each reel is mid smooth scroll; the !! assumes every reel has a layout
     * manager.
     */
    private fun MainActivity.spinning() = reels.map { findViewById<RecyclerView>(it).layoutManager!!.isSmoothScrolling }

    @Test
    fun startShowsBankBetAndSymbolsOnEveryReel() {
        val activity = start()
        assertEquals("12580", activity.text(R.id.score_tv))
        assertEquals("20", activity.text(R.id.pay))
        val symbols = generateList().map { it.image }
        for (id in reels) {
            val reel = activity.findViewById<RecyclerView>(id)
            assertTrue(reel.childCount > 0)
            val image = reel.getChildAt(0).findViewById<ImageView>(R.id.square_id)
            // Compares the resource id the drawable was built from against the eight symbol
            // images.
            assertTrue(shadowOf(image.drawable).createdFromResId in symbols)
        }
    }

    @Test
    fun plusAndMinusChangeTheBetByFiftyNeverBelowZero() {
        val activity = start()
        // 20 + 50 = 70; two minus taps give 70 − 50 = 20, then 20 − 50, which stops at 0.
        activity.click(R.id.plus)
        assertEquals("70", activity.text(R.id.pay))
        activity.click(R.id.minus)
        activity.click(R.id.minus)
        assertEquals("0", activity.text(R.id.pay))
    }

    @Test
    fun spinTakesTheBetAtOnceAndScrollsTheReels() {
        val activity = start()
        activity.click(R.id.spin_btn)
        // 12580 − 20 = 12560, deducted before any reel stops.
        assertEquals("12560", activity.text(R.id.score_tv))
        assertTrue(activity.spinning().all { it })
    }

    @Test
    fun spinWithTooSmallABankShowsNoMoneyAndSpinsNothing() {
        // The first argument is the bet and the second the bank, so the bank of 10 is below the
        // shown bet of 20.
        store.saveUserGamer(MiniGamer(200, 10))
        val activity = start()
        activity.click(R.id.spin_btn)
        assertEquals("no money", ShadowToast.getTextOfLatestToast())
        assertEquals("10", activity.text(R.id.score_tv))
        assertTrue(activity.spinning().none { it })
    }

    /** Taps spin [taps] times on a fresh start and lets the reels stop, until a result shows. */
    private fun spinUntilAResult(taps: Int): MainActivity {
        // Each attempt builds a new activity. An attempt without a result shows no toast, so a
        // count above zero belongs to the current attempt.
        repeat(20) {
            val activity = start()
            repeat(taps) { activity.click(R.id.spin_btn) }
            shadowOf(Looper.getMainLooper()).idle()
            // A reel that did not move never reports that it stopped, and its spin shows no result.
            if (ShadowToast.shownToastCount() > 0) return activity
        }
        throw AssertionError("no spin showed a result")
    }

    @Test
    fun stoppedReelsPayFiveHundredOnAWinOrShowLose() {
        val activity = spinUntilAResult(1)
        val result = ShadowToast.getTextOfLatestToast()
        assertTrue(result == "win" || result == "lose")
        // A win adds 500 to the debited 12560, giving 13060; a loss leaves 12560.
        assertEquals(if (result == "win") "13060" else "12560", activity.text(R.id.score_tv))
    }

    @Test
    fun spinAgainWhileTheReelsMoveShowsOnlyTheNewSpinsResult() {
        // With two taps the second spin restarts the reels, and exactly one toast shows that the
        // first spin's result never appears.
        spinUntilAResult(2)
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun pauseSavesThePlayerAndTheNextStartShowsIt() {
        // One hour ago is less than a day, so no daily coins are paid and today stays unchanged
        // when saved.
        val today = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1)
        store.saveUserGamer(MiniGamer(300, 5000).also { it.today = today })
        val visit = controller()
        visit.get().click(R.id.plus)
        visit.get().click(R.id.spin_btn)
        shadowOf(Looper.getMainLooper()).idle()
        // Read after the reels settle, so it holds the bank for either outcome.
        val bank = visit.get().text(R.id.score_tv)
        // Pausing writes the player: the current bank, the untouched bet of 300, the shown bet of
        // 70 and the original today.
        visit.pause()
        val saved = store.miniGamer
        assertEquals(listOf(bank, "300", "70", "$today"),
                listOf(saved.bank, saved.bet, saved.minBet, saved.today).map { it.toString() })
        val next = start()
        assertEquals(bank, next.text(R.id.score_tv))
        assertEquals("70", next.text(R.id.pay))
    }

    @Test
    fun startPaysTwoHundredTwentyTwoForEachWholeDaySinceTheLastVisit() {
        val day = TimeUnit.DAYS.toMillis(1)
        // 2.5 days ago is 2 whole days, so 1000 + 2 × 222 = 1444.
        store.saveUserGamer(MiniGamer(200, 1000).also { it.today = System.currentTimeMillis() - day * 5 / 2 })
        val before = System.currentTimeMillis()
        val visit = controller()
        assertEquals("1444", visit.get().text(R.id.score_tv))
        assertEquals("222 coins got", ShadowToast.getTextOfLatestToast())
        visit.pause()
        // The visit resets today to its own start time or later.
        assertTrue(store.miniGamer.today >= before)

        store.saveUserGamer(MiniGamer(200, 1000).also { it.today = System.currentTimeMillis() - day / 2 })
        assertEquals("1000", start().text(R.id.score_tv))
        // Still one toast from the first visit, so half a day added no coins and showed no toast.
        assertEquals(1, ShadowToast.shownToastCount())
    }
}
