package jqk.jqak.jqakscatter

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Scrolls a reel until its target symbol stands at the top, where the reel stops on it.
 */
class Smoother(context: Context) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference() = SNAP_TO_START
}
