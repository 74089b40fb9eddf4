/*
 * RecyclerView adapter that shows each TwoData's image in a view_block row, repeating the list so
 * the same items scroll past many times. Each position wraps back into the list with a modulo, so
 * a short list fills every row without copying items.
 */
package jqk.jqak.jqakscatter.models

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import jqk.jqak.jqakscatter.R
import jqk.jqak.jqakscatter.TwoData
import jqk.jqak.jqakscatter.viewInflater

class Spillover(
    private val arrayList: ArrayList<TwoData>,
    private val listener: (Int) -> Unit
) : RecyclerView.Adapter<Spillover.LilView>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LilView
            = LilView(parent.context.viewInflater(R.layout.view_block, parent, false))

    /**
     * Example: with 3 items, position 7 binds arrayList[7 % 3], which is arrayList[1]. An empty
     * list gives an item count of zero, so this line never runs when the size is zero.
     */
    override fun onBindViewHolder(holder: LilView, position: Int)
            = holder.bind(arrayList[position % arrayList.size], listener)

    // The items are repeated 20 times; positions wrap around the list.
    override fun getItemCount() = arrayList.size * 20


    class LilView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(squareClass: TwoData, listener: (Int) -> Unit) {
            // The item's image field is used as a drawable resource id.
            itemView.findViewById<ImageView>(R.id.square_id).setImageResource(squareClass.image)
        }
    }
}
