/*
 * On the pager's first layout change, removes itself, pads the pager's inner list so neighbouring
 * pages show at both sides, then creates the transformer and callback and assigns the carousel's
 * adapter.
 */
package com.dortano.feature.profiles.ui.carousel

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.roundToInt

class PaddingLayoutListener(
    private val recyclerView: RecyclerView,
    private val pager: ViewPager2,
    private val carousel: ProfilesCarousel,
    private val widthFraction: Float,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        v.removeOnLayoutChangeListener(this)

        // Each side gets half the unused width: width 1000 and fraction 0.8 give (1000 - 800) / 2
        // = 100.
        val padding = ((recyclerView.width * widthFraction).roundToInt())
            .run { recyclerView.width - this }
            .div(2f)
            .roundToInt()

        with(recyclerView) {
            setPadding(padding, 0, padding, 0)
            // Lets neighbouring pages draw into the padding.
            clipToPadding = false
        }

        pager.setPageTransformer(
            PageTransformer(widthFraction, pager, carousel, recyclerView)
        )
        pager.g(PageChangeCallback(carousel))
        pager.adapter = carousel.adapter
    }
}
