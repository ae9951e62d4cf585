package com.galratec.feature.profiles.ui.legacy.carousel

import androidx.viewpager2.widget.ViewPager2

/**
 * Updates external listeners on scroll and page selection events.
 */
internal class PagerPageCallback(
    private val carousel: ProfilesCarousel,
) : ViewPager2.OnPageChangeCallback() {

    /** Forward scroll events to the carousel scroll listener. */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        carousel.focusListener?.invoke(position, positionOffset)
    }

    /** Notify external listeners when the selected page changes. */
    override fun onPageSelected(position: Int) {
        // Fires only on a real change; currentPage starts at 0, so an initial selection of 0 is
        // not reported.
        if (carousel.currentPage != position) {
            carousel.pageListener?.invoke(position)
            carousel.currentPage = position
        }
    }
}
