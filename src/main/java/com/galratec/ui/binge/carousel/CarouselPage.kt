/*
 * Holds the layout values for one carousel item: z-order, scales, translation, image and padding
 * sizes, background, dimming and its place in the list. It turns its content scales into an
 * outline shape.
 */
package com.galratec.ui.binge.carousel

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class CarouselPage(
    val zIndex: Float,
    val containerScaleX: Float,
    val containerScaleY: Float,
    val contentScaleX: Float,
    val contentScaleY: Float,
    val xTranslation: Float,
    val imageWidth: Dp,
    val imageHeight: Dp,
    val startPadding: Dp,

    val showBackground: Boolean,
    val dimmingOverlayAlpha: Float,

    // contains the index of this item and the total number of items
    val itemIndex: Int,
    val itemCount: Int,

    val isHero: Boolean
) {
    /**
     * contentScaleX and contentScaleY become the shape's second and third constructor arguments.
     */
    fun toShape(roundedCornersRadius: Dp, roundBottomCorners: Boolean): Shape {
        return CarouselPageShape(roundedCornersRadius, contentScaleX, contentScaleY, roundBottomCorners)
    }
}
