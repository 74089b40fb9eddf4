/*
 * Robolectric tests that check MiniGamer's Parcelable round trip and the preference store's URL
 * and clear behaviour.
 */
package jqk.jqak.jqakscatter

import android.os.Parcel
import jqk.jqak.jqakscatter.models.MiniGamer
import jqk.jqak.jqakscatter.utils.SharedManagerPreference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    /**
     * Order is bet, bank, minBet, today. Comparing the fields as a list fails if writing and
     * reading ever differ in order.
     */
    private fun MiniGamer.fields() = listOf(bet, bank, minBet, today)

    @Test
    fun miniGamerComesBackFromAParcelInTheSameOrder() {
        val gamer = MiniGamer(300, 4500).also { it.minBet = 70; it.today = 123456789L }
        val parcel = Parcel.obtain()
        gamer.writeToParcel(parcel, 0)
        // Rewinds the parcel so reading starts at the first written value.
        parcel.setDataPosition(0)
        assertEquals(gamer.fields(), MiniGamer.CREATOR.createFromParcel(parcel).fields())
    }

    @Test
    fun webUrlIsKeptAndClearEmptiesTheFile() {
        val store = SharedManagerPreference.getInstance(RuntimeEnvironment.getApplication())
        store.saveWebUrl("http://localhost/slots")
        store.saveUserGamer(MiniGamer(300, 10))
        assertEquals("http://localhost/slots", store.url)
        store.clear()
        // After clear, the URL reads back empty and miniGamer falls back to bet 200, bank 12580
        // and minBet 20.
        assertEquals("", store.url)
        assertEquals(listOf(200, 12580, 20), store.miniGamer.fields().take(3))
    }
}
