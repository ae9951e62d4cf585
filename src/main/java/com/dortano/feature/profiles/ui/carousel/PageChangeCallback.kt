/*
 * Forwards scroll progress to the carousel's focus listener, and reports a selected page only when
 * it differs from currentPosition, which it then updates.
 */
package com.dortano.feature.profiles.ui.carousel

import androidx.viewpager2.widget.ViewPager2

class PageChangeCallback(
    private val carousel: ProfilesCarousel,
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        carousel.focusListener?.invoke(position, positionOffset)
    }

    override fun onPageSelected(position: Int) {
        if (carousel.currentPosition != position) {
            carousel.pageChangeListener?.invoke(position)
            carousel.currentPosition = position
        }
    }
}
