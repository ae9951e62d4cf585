/*
 * Spacing and size values for the legacy template screen: plain values are fixed, while the
 * composable getters choose a value by window size, so they can only be read during composition.
 */
package com.dortano.feature.template.ui.legacy

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass as ResponsiveBreakpoints
import com.dortano.ui.core.compose.isSmallMobile
import responsive.grid.getWindowWidthSizeClass as currentBreakpoint
import app.dimens.responsive as responsiveVariableDimension

object LegacyTemplateDimensions {
val itemsHorizontalMargin: Dp
    @Composable get() = responsiveVariableDimension(16.dp, 32.dp)

val sectionMargin: Dp = 16.dp

val compactSpacing: Dp = 8.dp
val tightSpacing: Dp = 8.dp
val largeSpacing: Dp = 40.dp

private val imageHeight: Dp = 128.dp

val additionalInfoBelowCtaSpacing: Dp
    @Composable get() = responsiveVariableDimension(12.dp, 20.dp)

val itemsSpacing: Dp
    /**
     * Checked in order: a small mobile gets 8.dp before the breakpoint is looked at, a Medium
     * width gets 16.dp, and every other case, including a compact width that is not a small
     * mobile, gets 32.dp.
     */
    @Composable get() = when {
        isSmallMobile() -> 8.dp
        currentBreakpoint() == ResponsiveBreakpoints.Medium -> 16.dp
        else -> 32.dp
    }

val carouselItemsSpacing: Dp
    @Composable get() = responsiveVariableDimension(8.dp, 16.dp)
}
