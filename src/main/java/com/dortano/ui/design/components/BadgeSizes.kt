/*
 * Padding around a badge's text plus the style that text uses.
 */
package com.dortano.ui.design.components

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

data class BadgeSizes(
    val horizontalPadding: Dp,
    val verticalPadding: Dp,
    val textStyle: TextStyle
)
