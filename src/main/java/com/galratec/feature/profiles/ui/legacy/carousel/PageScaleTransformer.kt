/*
 * Scales and shifts each ViewPager2 page by its distance from the centre, then passes the page to
 * the carousel, which reports progress to its transform listener.
 */
package com.galratec.feature.profiles.ui.legacy.carousel

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Attaches transformations logic for mobile device profile item
 * selector.
 */
internal class PageScaleTransformer(
    private val spacingFraction: Float,
    private val pager: ViewPager2,
    private val carousel: ProfilesCarousel,
    private val recyclerView: RecyclerView
) : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        // Scale falls linearly with distance: position 0 gives 1, 0.25 gives 0.75, and 0.4 or
        // farther is clamped to 0.6.
        val scaleFactor = max(
            0.6f,
            1f - abs(position)
        )

        page.apply {
            scaleY = scaleFactor
            scaleX = scaleFactor
        }

        // Apply slight horizontal offset to move pages left/right.
        // The divisor scales down the offset.
        val pageWidth = (page.width * spacingFraction).roundToInt()
        // Example: width 1000 and fraction 0.8 give pageWidth 800 and half-gap 100, and integer
        // division by 3 gives 33, so position 1 shifts −33 px and −1 shifts +33 px.
        val horizontalOffset =
            -(((page.width - pageWidth) / 2f).roundToInt() / 3) * position

        // The sign is flipped for right-to-left layouts.
        if (pager.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            page.translationX = -horizontalOffset
        } else {
            page.translationX = horizontalOffset
        }

        carousel.transformPage(
            recyclerView,
            page,
            position
        )
    }
}
