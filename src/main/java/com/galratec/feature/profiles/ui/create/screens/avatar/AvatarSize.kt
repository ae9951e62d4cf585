package com.galratec.feature.profiles.ui.create.screens.avatar

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.responsive

/**
 * Composable because responsive picks the size from the current window class, giving 60, 80 or 200
 * dp.
 */
val avatarSize: Dp
    @Composable
    get() = responsive(
        compactSize = 60.dp,
        expandedSize = 80.dp,
        largeSize = 200.dp,
    )
