/*
 * Shrinks each page as it leaves the centre and shifts it toward the centre, mirrored for
 * right-to-left, then lets the carousel report the page's closeness.
 */
package com.dortano.feature.profiles.ui.carousel

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt

internal class PageTransformer(
    private val fraction: Float,
    private val pager: ViewPager2,
    private val carousel: ProfilesCarousel,
    private val recyclerView: RecyclerView,
) : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        // Scale falls with distance to a floor of 0.6: position 0 gives 1, 0.25 gives 0.75, and 1
        // or beyond gives 0.6.
        val scaleFactor = max(0.6f, 1 - abs(position))
        page.scaleY = scaleFactor
        page.scaleX = scaleFactor

        val pageMarginPx = (page.width * fraction).roundToInt()
        val pagerWidth = page.width
        val offset = ((pagerWidth - pageMarginPx) / 2f).roundToInt()
        // Integer division: offset 100 shifts a page at position 1 by -33 px.
        val offsetPositionX = -(offset / 3) * position

        if (pager.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            page.translationX = -offsetPositionX
        } else {
            page.translationX = offsetPositionX
        }
        carousel.applyPageTransform(recyclerView, page, position)
    }
}
