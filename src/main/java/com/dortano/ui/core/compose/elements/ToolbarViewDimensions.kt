package com.dortano.ui.core.compose.elements

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import responsive.responsiveValue

// App's ToolbarView's dimensions
object ToolbarViewDimensions {

    val toolbarVerticalPadding = 30.dp
    val appLogoHeightCompact = 26.dp

    /**
     * Read through a composable getter because responsiveValue picks a value between the min and max
     * for the current screen, so it cannot be a plain constant.
     */
    @get:Composable
    val toolbarHeight: Dp
        get() = responsiveValue(
            compact = 60.dp,
            medium = 72.dp,
        )

    @get:Composable
    val backIconWidth: Dp
        get() = responsiveValue(
            compact = 13.dp,
            medium = 15.dp,
        )

    @get:Composable
    val backIconHeight: Dp
        get() = responsiveValue(
            compact = 33.dp,
            medium = 35.dp,
        )

    /**
     * Scales with the current screen width, so 35% of a 400dp-wide screen gives 140dp; it is
     * recomposed when the configuration changes.
     */
    @get:Composable
    val appLogoWidth: Dp
        get() = (LocalConfiguration.current.screenWidthDp * 0.35f).dp

    @get:Composable
    val appLogoHeight: Dp
        get() = responsiveValue(
            compact = 40.dp,
            medium = 46.dp,
        )

    /** The top-right icons: Material's 24dp icon on compact screens, a size up on wider ones. */
    @get:Composable
    val iconSize: Dp
        get() = responsiveValue(
            compact = 24.dp,
            medium = 28.dp,
        )

    @get:Composable
    val toolbarHorizontalPadding: Dp
        get() = responsiveValue(
            compact = 16.dp,
            medium = 36.dp,
        )

    @get:Composable
    val textFontSize: TextUnit
        get() = responsiveValue(
            compact = 14.sp,
            medium = 16.sp,
        )
}
