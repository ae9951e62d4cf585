/*
 * Routes vertical touches on a two-area PDP list (hero and collections) so that scrolling,
 * snapping and fling callbacks depend on the current area. The host pushes the area, scroll-down
 * flag, hero margin, deferral flag and fling listener through the setters, and the touch handlers
 * read that shared state. In collections, a FlingDetector reports downward flings, and a release
 * after a downward drag reports one if none was yet. In hero, moves reach RecyclerView only in
 * allowed directions. A programmatic smooth scroll swallows all touches until the list goes idle.
 */
package com.dortano.legacy.monolith.pdp.view.snaprecyclerview

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gesture.directionBetween
import app.gesture.SwipeDirection
import app.home.HomeTab
import app.home.ScrollListener
import app.home.SnapScroller
import com.airbnb.epoxy.EpoxyRecyclerView
import com.dortano.ui.core.FlingDetector

/**
 * Recycler view used in the PDP screen that handles vertical swipe gestures to move
 * between the hero area and the collections area.
 *
 * In the collections area the touch events are handled by [gestureDetector].
 */
internal class PdpSnapRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : EpoxyRecyclerView(context, attrs, defStyleAttr) {

    /**
     * One scroller is reused for every smoothScrollToPosition call; only its target position
     * changes.
     */
    private val smoothScroller: RecyclerView.SmoothScroller = SnapScroller(context)
    /**
     * While true, both touch handlers return true and consume every event, so user input cannot
     * interrupt the snap.
     */
    private var isAutoScrolling: Boolean = false
    /**
     * Set on a release at the collections end while scroll-down is disabled. Once set, the next
     * upward release calls onStopped. It is cleared when an auto scroll goes idle, when
     * scroll-down is enabled, or on any release while it is enabled.
     */
    private var scrollDownSuppressed: Boolean = false
    private var flingListener: ScrollListener? = null
    private var gestureDetector: FlingDetector? = null
    /**
     * Recorded on ACTION_DOWN in onInterceptTouchEvent. Every later direction check is measured
     * from this point.
     */
    private var touchDownPoint: Point = Point()
    /**
     * Reset on each down in the collections area, so a release does not call onStarted again after
     * a fling already did.
     */
    private var flingNotified: Boolean = false
    private var heroMarginY: Float = 0F
    private var isScrollDownEnabled: Boolean = true
    private var pdpArea: HomeTab = HomeTab.HERO
    /**
     * When true in the collections area, touches, generic motion and nested scrolls are all left
     * to child views.
     */
    private var deferNestedScrollToChildren: Boolean = false

    init {
        itemAnimator = null
    }

    override fun smoothScrollToPosition(position: Int) {
        smoothScroller.targetPosition = position
        isAutoScrolling = true
        // The listener is attached before the scroll starts so that the idle state after the snap
        // clears isAutoScrolling.
        addOnScrollListener(scrollListener)
        layoutManager?.startSmoothScroll(smoothScroller)
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == SCROLL_STATE_IDLE && isAutoScrolling) {
                // The listener removes itself, so it watches exactly one auto scroll per attach.
                recyclerView.removeOnScrollListener(this)
                isAutoScrolling = false
                scrollDownSuppressed = false
            }
        }
    }

    fun setFlingListener(listener: ScrollListener) {
        flingListener = listener
        // The lambda treats (t1, t2) and (t3, t4) as two points. Only a DOWN direction is consumed
        // and reported; every other direction returns false.
        gestureDetector = FlingDetector(context) { t1, t2, t3, t4 ->
            when (directionBetween(Point(t1.toInt(), t2.toInt()), Point(t3.toInt(), t4.toInt()))) {
                SwipeDirection.DOWN -> {
                    flingNotified = true
                    flingListener?.onStarted()
                    true
                }
                else -> false
            }
        }
    }

    fun setHeroMarginY(heroYMargin: Float) {
        this.heroMarginY = heroYMargin
    }

    fun setIsScrollDownEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            // Enabling clears suppression, so a later disabled period again needs its own release
            // at the collections end.
            scrollDownSuppressed = false
        }
        isScrollDownEnabled = isEnabled
    }

    fun setPdpArea(area: HomeTab) {
        pdpArea = area
    }

    fun setDeferNestedScrollToChildren(enabled: Boolean) {
        deferNestedScrollToChildren = enabled
    }

    override fun onGenericMotionEvent(event: MotionEvent?): Boolean {
        // Returning false leaves generic motion unhandled by this view while children own
        // scrolling.
        if (deferNestedScrollToChildren && pdpArea == HomeTab.COLLECTIONS) return false
        return super.onGenericMotionEvent(event)
    }

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        // Intercepting everything during an auto scroll keeps children from receiving events until
        // the snap finishes. A null event is treated the same way.
        if (isAutoScrolling || e == null) return true

        if (pdpArea == HomeTab.COLLECTIONS) {
            if (e.actionMasked == MotionEvent.ACTION_DOWN) {
                touchDownPoint = Point(e.x.toInt(), e.y.toInt())
                flingNotified = false
            }
            // The down point and flag are recorded before this check, so they stay current if
            // deferral is switched off mid-gesture.
            if (deferNestedScrollToChildren) return false
            // Without a detector, normal RecyclerView interception applies.
            return gestureDetector?.onTouchEvent(e) ?: super.onInterceptTouchEvent(e)
        }

        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> touchDownPoint = Point(e.x.toInt(), e.y.toInt())
        }

        val totalPoint = Point(e.x.toInt(), e.y.toInt())
        val direction = directionBetween(touchDownPoint, totalPoint)
        // In hero, only the down event and upward moves go to RecyclerView's interception; other
        // directions leave the gesture to children.
        if (direction == SwipeDirection.UP || e.actionMasked == MotionEvent.ACTION_DOWN) {
            return super.onInterceptTouchEvent(e)
        }
        return false
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        // Consuming nothing here lets the nested child take the whole scroll.
        if (deferNestedScrollToChildren && pdpArea == HomeTab.COLLECTIONS) return
        super.onNestedPreScroll(target, dx, dy, consumed)
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int
    ) {
        if (deferNestedScrollToChildren && pdpArea == HomeTab.COLLECTIONS) return
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed)
    }

    @Suppress("ComplexMethod")
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        if (isAutoScrolling || e == null) return true

        val totalPoint = Point(e.x.toInt(), e.y.toInt())
        val direction = directionBetween(touchDownPoint, totalPoint)

        if (pdpArea == HomeTab.COLLECTIONS) {
            if (deferNestedScrollToChildren) return false

            // With no detector set, the touch counts as handled.
            val handled = gestureDetector?.onTouchEvent(e) ?: true
            // A release after a downward drag notifies the listener when the fling detector has
            // not already reported a fling for this gesture.
            if (e.actionMasked == MotionEvent.ACTION_UP || e.actionMasked == MotionEvent.ACTION_CANCEL) {
                if (direction == SwipeDirection.DOWN && !flingNotified) flingListener?.onStarted()
            }
            return handled
        }

        // True when hero is the first completely visible item, or when a partly visible hero
        // passes isHeroFullyVisible.
        val isHeroVisible = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() == HomeTab.HERO.index ||
            isHeroFullyVisible()
        val isLastPosVisible =
            (layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() ==
            HomeTab.COLLECTIONS.index

        return when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> super.onTouchEvent(e)
            MotionEvent.ACTION_MOVE -> when {
                (direction == SwipeDirection.UP && isScrollDownEnabled) || (direction == SwipeDirection.DOWN && !isHeroVisible) -> {
                    super.onTouchEvent(e)
                }

                (direction == SwipeDirection.UP && !isScrollDownEnabled && !isLastPosVisible) -> {
                    super.onTouchEvent(e)
                }

                direction == SwipeDirection.UP && !isScrollDownEnabled -> {
                    stopScroll()
                    false
                }
                else -> false
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Releasing while disabled works in two steps: the first release at the
                // collections end only sets suppression, and a later upward release calls
                // onStopped. An upward release with hero visible calls onStopped at once.
                if (!isScrollDownEnabled) {
                    when {
                        direction == SwipeDirection.UP && (isHeroVisible || scrollDownSuppressed) -> flingListener?.onStopped()
                        !scrollDownSuppressed && isLastPosVisible -> scrollDownSuppressed = true
                    }
                } else {
                    scrollDownSuppressed = false
                }
                false
            }

            else -> false
        }
    }

    private fun isHeroFullyVisible(): Boolean {
        val heroView = (layoutManager as LinearLayoutManager).findViewByPosition(HomeTab.HERO.index)
        return if (heroView != null) {
            val itemHeight: Int = heroView.height
            // The list height must exceed the hero height minus heroMarginY. Example: list 1000,
            // hero 1100, margin 150 gives 1000 > 950, so the hero counts as fully visible if its
            // top is not above 0.
            heroView.top >= 0 && this.height > itemHeight - heroMarginY
        } else {
            false
        }
    }
}
