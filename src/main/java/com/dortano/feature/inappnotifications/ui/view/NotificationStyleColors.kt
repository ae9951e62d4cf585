/*
 * Holds a text color and a background color as one value with data-class equality.
 */
package com.dortano.feature.inappnotifications.ui.view

import androidx.compose.ui.graphics.Color

internal data class NotificationStyleColors(
    val textColor: Color,
    val backgroundColor: Color
)
