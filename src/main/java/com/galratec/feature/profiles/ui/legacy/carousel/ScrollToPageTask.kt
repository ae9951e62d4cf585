/*
 * Runs once before the tablet RecyclerView's next draw, scrolls the target position towards the
 * centre, then runs the completion callback. The offset uses the first visible item's width for
 * the target too.
 */
package com.galratec.feature.profiles.ui.legacy.carousel

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class ScrollToPageTask(
    private val view: View,
    private val recyclerView: RecyclerView,
    private val onComplete: (() -> Unit)?,
    private val position: Int,
) : Runnable {

    override fun run() {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            // Use a laid-out item's width to compute the centring offset.
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(
                layoutManager.findFirstVisibleItemPosition()
            )
            // Example: width 1200, start padding 0 and item width 300 give offset 600 − 0 − 150 =
            // 450. With no bound item, no scroll happens.
            viewHolder?.itemView?.width?.let { intrinsicWidth ->
                val offset = recyclerView.width / 2 -
                        recyclerView.paddingStart - (intrinsicWidth / 2)
                // Scroll so the target item is centred.
                (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                    position,
                    offset
                )
            }
            // Runs even when no scroll was made, but only with a LinearLayoutManager.
            onComplete?.invoke()
        }
    }

}
