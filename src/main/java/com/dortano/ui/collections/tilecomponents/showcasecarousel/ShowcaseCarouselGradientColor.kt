/*
 * Holds the top and bottom colors for a two-stop gradient.
 */
package com.dortano.ui.collections.tilecomponents.showcasecarousel

import androidx.compose.ui.graphics.Color

data class ShowcaseCarouselGradientColor(
    val top: Color,
    val bottom: Color,
)
