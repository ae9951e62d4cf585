/*
 * Three colours for drawing a badge: fill, border and text.
 */
package com.dortano.ui.design.components

import androidx.compose.ui.graphics.Color

data class BadgeColors(
    val badgeColor: Color,
    val borderColor: Color,
    val textColor: Color
)
