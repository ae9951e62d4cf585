/*
 * Finishes mobile pager setup once the pager's width is final. It pads the inner RecyclerView so
 * the centre page leaves room for its neighbours, installs the scale transformer and page
 * callback, attaches the carousel's stored adapter and sizes the pager height.
 */
package com.galratec.feature.profiles.ui.legacy.carousel

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.roundToInt

/**
 * Attaches transformations logic for mobile device profile item
 * selector.
 */
internal class PagerSetupListener(
    private val recyclerView: RecyclerView,
    private val pager: ViewPager2,
    private val carousel: ProfilesCarousel,
    private val spacingFraction: Float
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // Unregistering first stops later layouts from padding again and adding a second
        // transformer and callback.
        view.removeOnLayoutChangeListener(this)

        recyclerView.apply {
            val pageWidth = (width * spacingFraction).roundToInt()
            // Example: width 1000 and fraction 0.8 give an 800 px page and 100 px padding on each
            // side.
            val paddingHorizontal = ((width - pageWidth) / 2f).roundToInt()

            setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
            // Without this, neighbouring pages drawn inside the padding would be clipped.
            clipToPadding = false
        }

        pager.apply {
           setPageTransformer(
                PageScaleTransformer(
                    spacingFraction,
                    pager,
                    carousel,
                    recyclerView
                )
            )

            registerOnPageChangeCallback(
                PagerPageCallback(carousel)
            )

            // The adapter is only attached here, so one set later through setAdapter does not
            // reach the pager.
            adapter = carousel.adapter
            carousel.updatePagerHeight(this, (width * spacingFraction).roundToInt())
        }
    }
}
