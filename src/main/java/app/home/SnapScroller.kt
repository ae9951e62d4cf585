/*
 * RecyclerView smooth scroller that snaps to the start and uses fixed timing.
 */
package app.home

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

class SnapScroller(context: Context) : LinearSmoothScroller(context) {

    /**
     * -1 equals SNAP_TO_START, aligning the target's top with the list's top.
     */
    override fun getVerticalSnapPreference(): Int = -1

    /**
     * Returns 250 ms whatever dx is.
     */
    override fun calculateTimeForScrolling(dx: Int): Int = 250

}
