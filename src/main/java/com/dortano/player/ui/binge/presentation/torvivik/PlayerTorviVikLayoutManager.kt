/*
 * A horizontal rail layout manager that forces every child to the rail cell size and only scrolls
 * while a flag allows it. Scrolling starts disabled until setScrollEnabled(true) is called. Any
 * scroll distance the rail does not consume is reported: a leftover below -25 turns scrolling off
 * again and calls onOverScrollAttempt, and a positive leftover calls onPeekScrollAttempt.
 */
package com.dortano.player.ui.binge.presentation.torvivik

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cellparams.CellParams

internal class PlayerTorviVikLayoutManager(
    context: Context,
    orientation: Int,
    reverse: Boolean,
    private val collectionRailParams: CellParams,
    private val onPeekScrollAttempt: () -> Unit,
    private val onOverScrollAttempt: () -> Unit
) : LinearLayoutManager(context, orientation, reverse) {

    var isPeeking: Boolean = false
    var isOverScrolling: Boolean = false
    private var scrollEnabled: Boolean = false

    /**
     * Each child's size is overwritten with the cell size, and returning true keeps RecyclerView
     * from generating replacement params.
     */
    override fun checkLayoutParams(lp: RecyclerView.LayoutParams): Boolean {
        lp.height = collectionRailParams.height
        lp.width = collectionRailParams.width
        return true
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val res = if (scrollEnabled) {
            super.scrollHorizontallyBy(dx, recycler, state)
        } else {
            0
        }
        // Scroll distance the rail did not consume
        val over = dx - res
        // Example: dx = -40 with nothing consumed gives over = -40, so scrolling turns off and an
        // over-scroll is reported. dx = 10 while disabled gives over = 10, which triggers a peek.
        return if (over < -25) {
            scrollEnabled = false
            onOverScrollAttempt()
            res
        } else {
            if (over > 0) onPeekScrollAttempt()
            res
        }
    }

    fun setScrollEnabled(enabled: Boolean) {
        scrollEnabled = enabled
    }
}
