/*
 * Holds a player's bet, bank balance, minimum bet and a timestamp in milliseconds, and can be
 * written to and rebuilt from an Android Parcel. writeToParcel and the Parcel constructor must
 * handle the four fields in the same order: bet, bank, minBet, then today as a long.
 */
package jqk.jqak.jqakscatter.models

import android.os.Parcel
import android.os.Parcelable

import java.util.Calendar

class MiniGamer (
    var bet: Int,
    var bank: Int) : Parcelable {

    var minBet: Int = 20

    /**
     * Set to the current time when the object is created, unless a later assignment replaces it.
     */
    var today = Calendar.getInstance().timeInMillis

    /**
     * Reads bet and bank for the primary constructor first, then replaces the default minBet and
     * today. This follows the order that writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt())
    {
        minBet = parcel.readInt()
        today = parcel.readLong()
    }

    override fun toString(): String = "$bank"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(bet)
        parcel.writeInt(bank)
        parcel.writeInt(minBet)
        parcel.writeLong(today)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MiniGamer> {
        override fun createFromParcel(parcel: Parcel): MiniGamer {
            return MiniGamer(parcel)
        }

        override fun newArray(size: Int): Array<MiniGamer?> {
            return arrayOfNulls(size)
        }
    }
}
