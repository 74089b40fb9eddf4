/*
 * Stores a URL string and a MiniGamer's fields in one private SharedPreferences file. Callers
 * reach it through a single instance from getInstance. Each getter and saver opens the file by
 * name on every call, so the instance keeps no state besides the Context. miniGamer rebuilds a
 * MiniGamer from four keys and falls back to defaults when they are absent. saveUserGamer writes
 * the same four keys back, so their key strings must stay identical in both places.
 */
package jqk.jqak.jqakscatter.utils

import android.content.Context

import java.util.Calendar

import jqk.jqak.jqakscatter.models.MiniGamer

class SharedManagerPreference private constructor(private val mCtx: Context) {

    val url: String
        get() {
            val sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE)
            // Before any url has been saved, this returns the empty default.
            return sharedPreferences.getString("url", "").toString()
        }

    fun saveWebUrl(url: String) {
        val sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("url", url)
        editor.commit()
        editor.apply()
    }

    val miniGamer: MiniGamer
        get() {
            val sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE)

            // With nothing saved, this yields bet 200, bank 12580, minBet 20 and today set to the
            // current time, so a first run starts from these values.
            return MiniGamer(
                sharedPreferences.getInt("bet", 200),
                sharedPreferences.getInt("bank", 12580)).also {
                    // today and minBet are assigned after construction because MiniGamer's
                    // constructor only takes bet and bank.
                    it.today = sharedPreferences.getLong("today", Calendar.getInstance().timeInMillis)
                    it.minBet = sharedPreferences.getInt("minbet", 20)
            }
    }

    fun saveUserGamer(gamer: MiniGamer) {
        val sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putInt("bet", gamer.bet)
        editor.putInt("bank", gamer.bank)
        editor.putLong("today", gamer.today)
        // The lowercase key "minbet" must match the key read in miniGamer, or the saved value is
        // ignored and the default 20 comes back.
        editor.putInt("minbet", gamer.minBet)
        editor.commit()
        editor.apply()
    }

    fun clear() {
        val sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // Removes every key in the file, including url, so later reads return their defaults.
        editor.clear()
        editor.apply()
    }

    companion object {
        val SHARED_PREF_NAME = "my_shared_preff"
        private val SHARED_PREF_ADVER = "my_shared_adver"
        private var mInstance: SharedManagerPreference? = null
        /**
         * Synchronized so two threads cannot each create an instance; the first caller's
         * application Context is kept for all later calls.
         */
        @Synchronized
        fun getInstance(mCtx: Context): SharedManagerPreference {
            if (mInstance == null) {
                // Keeping the application Context means the singleton holds no reference to a
                // caller's Activity.
                mInstance = SharedManagerPreference(mCtx.applicationContext)
            }
            return mInstance as SharedManagerPreference
        }
    }

}
