package com.dortano.ui.core.compose.elements

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// App's Toggle's Dimensions

val toggleWidth = 50.dp
val toggleHeight = 24.dp

val togglePadding = 16.dp

val toggleRightLabelWidth = 100.dp

/**
 * Screen width left for the left label after the toggle, its padding on both sides and the right label.
 */
val maxLeftLabelWidth: Dp
    /**
     * Can go negative on narrow screens: at 200dp width it gives 200 - 50 - 32 - 100 = 18dp, and
     * below 182dp it drops under zero.
     */
    @Composable
    get() = LocalConfiguration.current.screenWidthDp.dp - toggleWidth -
        (togglePadding * 2) - toggleRightLabelWidth
