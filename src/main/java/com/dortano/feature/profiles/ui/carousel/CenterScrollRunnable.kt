/*
 * Scrolls a list to centre a given position, then runs an optional action; the carousel schedules
 * it before the tablet list's next draw.
 */
package com.dortano.feature.profiles.ui.carousel

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CenterScrollRunnable(
    private val view: View,
    private val recyclerView: RecyclerView,
    private val action: (() -> Unit)?,
    private val position: Int,
) : Runnable {

    override fun run() {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        // Assumes the target is as wide as the first visible item: width 1000, start padding 100
        // and item width 300 give offset 500 - 100 - 150 = 250.
        recyclerView.findViewHolderForAdapterPosition(firstVisiblePosition)?.let { firstChild ->
            val offset =
                recyclerView.width / 2 - recyclerView.paddingStart - firstChild.itemView.width / 2
            (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, offset)
        }
        action?.invoke()
    }
}
