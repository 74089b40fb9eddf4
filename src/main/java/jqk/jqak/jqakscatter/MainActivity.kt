/*
 * Runs a five-reel slot screen. On creation it loads the stored player, credits a daily coin
 * bonus, fills five vertical RecyclerViews with one shuffled symbol list, and wires up the bet and
 * spin buttons. A spin charges the bet and smooth-scrolls each reel to a random target. Once every
 * reel reports idle, it scores the stopped symbols. The player object is the shared state that
 * every handler reads and changes, and it is written back on pause, stop and destroy.
 */
package jqk.jqak.jqakscatter

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jqk.jqak.jqakscatter.models.MiniGamer
import jqk.jqak.jqakscatter.models.Spillover
import jqk.jqak.jqakscatter.utils.SharedManagerPreference
import kotlinx.android.synthetic.main.activity_main.*
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class MainActivity : AppCompatActivity() {
    /**
     * Loaded in onCreate before any handler runs; every balance and bet change goes through this
     * object.
     */
    private lateinit var MiniGamer: MiniGamer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        MiniGamer = SharedManagerPreference.getInstance(this).miniGamer
        // Daily bonus: 222 coins for every full day since the last visit
        val days = TimeUnit.MILLISECONDS.toDays(Calendar.getInstance().timeInMillis - MiniGamer.today)
        // This counts whole days only, so 2.5 days since the last visit gives 2 and adds 444 coins.
        if (days > 0) {
            Toast.makeText(this, "222 coins got", Toast.LENGTH_LONG)
                    .show()
            // Resets the reference time to now, so the next bonus counts from this visit.
            MiniGamer.today = System.currentTimeMillis()
            MiniGamer.bank += days.toInt() * 222
        }

        symbols = generateList().shuffled() as ArrayList<TwoData>
        // Order matters: reel i here is scored with target i in randomGame.
        arrayList.add(_1)
        arrayList.add(_2)
        arrayList.add(_3)
        arrayList.add(_4)
        arrayList.add(_5)
        for (j in arrayList) {
            j.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            // Every reel shares the same symbols list, so equal indices modulo its size show the
            // same item.
            j.adapter = Spillover(symbols) {}
            j.scrollToPosition(Random.nextInt(0, 40))
        }
        setUpControls()
    }

    lateinit var symbols: ArrayList<TwoData>
    private val arrayList = ArrayList<RecyclerView>()
    private fun randomGame() = run {
        // Targets run from 0 to ten times the list size; checkResult reduces each modulo the size, so
        // with 8 items a target of 53 picks item 5.
        val randomness = intArrayOf(
                Random.nextInt(0, symbols.size * 10),
                Random.nextInt(0, symbols.size * 10),
                Random.nextInt(0, symbols.size * 10),
                Random.nextInt(0, symbols.size * 10),
                Random.nextInt(0, symbols.size * 10)
        )

        val listOfRandomness = randomness.toList()
        // Per-reel running flags shared by this spin's five listeners; each idle event clears its
        // own reel.
        var flag0 = listOf(true, true, true, true, true)
        // Local to this spin, so checkResult runs once per spin even if idle events repeat.
        var flag = true
        for (i in arrayList.indices) {
            // Drops the listeners of an earlier spin, so only this spin's targets are scored.
            arrayList[i].clearOnScrollListeners()
            val smoothScroller: RecyclerView.SmoothScroller = Smoother(arrayList[i].context)
            smoothScroller.targetPosition = listOfRandomness[i]
            arrayList[i].layoutManager?.startSmoothScroll(smoothScroller)
            arrayList[i].addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        flag0 = flag0.toMutableList().also {
                            it[i] = false
                        }.toList()
                        // Wait until every reel has stopped
                        for (pun in flag0) {
                            if (pun) return
                        }
                        if (flag) {
                            checkResult(listOfRandomness)
                            flag0 = listOf(true, true, true, true, true)
                            flag = false
                        }
                    }
                }
            })
        }
    }

    private fun checkResult(randoms: List<Int>) {
        // TwoData does not override equals, so matching is by instance: with 8 items, targets 3,
        // 11, 19, 27 and 35 all resolve to item 3 and win.
        val first = symbols[randoms[0] % symbols.size]
        var allSame = true
        randoms.forEach {
            if (first != symbols[it % symbols.size]) {
                allSame = false
                // This only ends the current lambda call; later elements are still checked, which
                // leaves the result unchanged.
                return@forEach
            }
        }
        if (allSame) {
            Toast.makeText(this, "win", Toast.LENGTH_LONG)
                    .show()
            // A win pays a flat 500 whatever the bet.
            MiniGamer.bank += 500
            score_tv.text = MiniGamer.bank.toString()
        } else {
            Toast.makeText(this, "lose", Toast.LENGTH_LONG).show()
        }
    }

    private fun setUpControls() = run {
        pay.text = MiniGamer.minBet.toString()
        plus.setOnClickListener {
            MiniGamer.minBet += 50
            pay.text = MiniGamer.minBet.toString()
        }
        minus.setOnClickListener {
            MiniGamer.minBet -= 50
            // Clamps the bet at zero, so a bet of 30 minus 50 gives 0.
            if (MiniGamer.minBet < 0) MiniGamer.minBet = 0
            pay.text = MiniGamer.minBet.toString()
        }
        score_tv.text = MiniGamer.bank.toString()
        spin_btn.setOnClickListener {
            if (MiniGamer.bank - MiniGamer.minBet >= 0) {
                randomGame()
                // The bet is deducted as the spin starts, before the reels stop and any win is
                // added.
                MiniGamer.bank -= MiniGamer.minBet.toInt()
                score_tv.text = MiniGamer.bank.toString()
            } else {
                Toast.makeText(this, "no money", Toast.LENGTH_LONG)
                        .show()
            }
        }
    }


    private fun savePlayer() =
            SharedManagerPreference.getInstance(this).saveUserGamer(MiniGamer)

    override fun onPause() {
        // Saved at each of pause, stop and destroy, so the latest state is stored however the
        // screen goes away.
        savePlayer()
        super.onPause()
    }

    override fun onStop() {
        savePlayer()
        super.onStop()
    }

    override fun onDestroy() {
        savePlayer()
        super.onDestroy()

    }
}
