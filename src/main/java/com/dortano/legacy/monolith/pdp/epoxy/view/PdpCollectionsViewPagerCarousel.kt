package com.dortano.legacy.monolith.pdp.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.SnapHelper
import com.airbnb.epoxy.Carousel
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Custom epoxy carousel that snaps page by page, like a standard ViewPager.
 * Touch scrolling can be disabled through [canScroll].
 */
@Instrumented
class PdpCollectionsViewPagerCarousel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : Carousel(context, attrs, defStyleAttr) {
    init {
        // Spacing and padding are cleared so each page fills the carousel width exactly and
        // snapping lands on page edges.
        setHasFixedSize(true)
        setPadding(0, 0, 0, 0)
        setDefaultItemSpacingDp(0)
    }

    /**
     * true to let touch events scroll the carousel, otherwise touch events are not consumed
     */
    var canScroll = false

    @Instrumented
    class SnapHelperFactory : Carousel.SnapHelperFactory() {
        /**
         * PagerSnapHelper snaps to one item per fling, so each child settles as a full page.
         */
        override fun buildSnapHelper(context: Context): SnapHelper {
            return PagerSnapHelper()
        }
    }

    override fun getSnapHelperFactory(): Carousel.SnapHelperFactory = SnapHelperFactory()

    /**
     * Both handlers still run the parent first so internal state stays consistent, but the event
     * is reported as consumed only when canScroll is true.
     */
    override fun onInterceptTouchEvent(e: MotionEvent) = super.onInterceptTouchEvent(e) && canScroll

    override fun onTouchEvent(e: MotionEvent) = super.onTouchEvent(e) && canScroll
}
