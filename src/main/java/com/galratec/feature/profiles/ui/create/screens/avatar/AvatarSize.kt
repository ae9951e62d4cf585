/*
 * Picks the avatar's display size for each responsive breakpoint; because the getter is
 * @Composable, it can only be read from composable code.
 */
package com.galratec.feature.profiles.ui.create.screens.avatar

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import responsive.responsiveValue

val avatarSize: Dp
    @Composable
    get() = responsiveValue(
        compact = 60.dp,
        medium = 80.dp,
        expanded = 200.dp,
    )
