/*
 * Shows a horizontal schedule row that scrolls more slowly while the user drags, snaps to one item
 * per fling, and smooth-scrolls to a chosen item so that it lines up with the start edge. The
 * layout manager and snap helper are attached in init, and scrollToPosition depends on that layout
 * manager being in place. Fling targets come from the first visible item, so a fling moves at most
 * one item.
 */
package com.dortano.feature.channels.ui.views.selected

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import snap.BaseSnapHelper

class SelectedChannelScheduleRecyclerView(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs) {

    init {
        layoutManager = SlowScrollLayoutManager(context)
        ChannelSnapHelper().attachToRecyclerView(this)
    }

    /**
     * Custom scroll layout manager to slow down the scrolling
     */
    private inner class SlowScrollLayoutManager(context: Context) :
        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {

        override fun scrollHorizontallyBy(
            dx: Int,
            recycler: RecyclerView.Recycler,
            state: RecyclerView.State
        ): Int {
            // Only finger drags are scaled; flings and programmatic scrolls use the full dx. A
            // 100px drag becomes (100 * 0.4).toInt() = 40px, and the scaled value is what super
            // reports as consumed.
            val distance = if (scrollState == SCROLL_STATE_DRAGGING) {
                (dx * SLOW_SCROLL_FACTOR).toInt()
            } else {
                dx
            }
            return super.scrollHorizontallyBy(distance, recycler, state)
        }

        override fun smoothScrollToPosition(
            recyclerView: RecyclerView,
            state: RecyclerView.State,
            position: Int
        ) {
            // Replaces the default scroller so that the item lines up with the start edge at the
            // slower speed below.
            val smoothScroller = PositionSmoothScroller(recyclerView.context, position)
            startSmoothScroll(smoothScroller)
        }
    }

    private class ChannelSnapHelper : BaseSnapHelper() {

        override fun findTargetSnapPosition(
            layoutManager: RecyclerView.LayoutManager,
            velocityX: Int,
            velocityY: Int
        ): Int {
            val itemCount = layoutManager.itemCount
            if (itemCount == 0) {
                return RecyclerView.NO_POSITION
            }

            val currentView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
            val firstPosition = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

            // A negative velocity snaps to the first visible item and a positive one to the next
            // item; with first visible 3, a forward fling targets 4. With zero velocity it stays
            // on the view chosen by findSnapView.
            val targetPos = when {
                velocityX < 0 -> firstPosition
                velocityX > 0 -> firstPosition + 1
                else -> layoutManager.getPosition(currentView)
            }

            return if (targetPos == RecyclerView.NO_POSITION) {
                RecyclerView.NO_POSITION
            } else {
                targetPos
            }
        }
    }

    private class PositionSmoothScroller(
        context: Context,
        position: Int
    ) : LinearSmoothScroller(context) {

        init {
            targetPosition = position
        }

        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Milliseconds per pixel: at 420 dpi, 75 / 420 ≈ 0.179 ms, so 1000px takes about 179
            // ms.
            return PIXEL_SPEED / displayMetrics.densityDpi
        }
    }

    /**
     * Offset 0 puts the item flush with the start edge; the cast relies on the layout manager set
     * in init.
     */
    override fun scrollToPosition(position: Int) {
        (layoutManager as SlowScrollLayoutManager).scrollToPositionWithOffset(position, 0)
    }

    companion object {
        private const val PIXEL_SPEED = 75f
        private const val SLOW_SCROLL_FACTOR = 0.4f
    }
}
