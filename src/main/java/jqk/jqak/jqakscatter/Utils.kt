/*
 * Shared helpers: a shortcut that inflates a layout from any Context, and the fixed list of eight
 * reel symbols, each drawable paired with its number.
 */
package jqk.jqak.jqakscatter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Uses the context's LayoutInflater; when attachToRoot is false, the parent only supplies layout
 * params and the inflated root is returned.
 */
fun Context.viewInflater(layout: Int, parent: ViewGroup?, attachToRoot: Boolean): View =
    LayoutInflater.from(this).inflate(layout, parent, attachToRoot)

/**
 * The eight reel symbols, each image paired with its number.
 */
fun generateList() = arrayListOf(
    TwoData(R.drawable.symbol_1, 1),
    TwoData(R.drawable.symbol_2, 2),
    TwoData(R.drawable.symbol_3, 3),
    TwoData(R.drawable.symbol_4, 4),
    TwoData(R.drawable.symbol_5, 5),
    TwoData(R.drawable.symbol_6, 6),
    TwoData(R.drawable.symbol_7, 7),
    TwoData(R.drawable.symbol_8, 8)
)
