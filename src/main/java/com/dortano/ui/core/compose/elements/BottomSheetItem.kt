/*
 * Holds a label string, empty by default, with an optional text style and color.
 */
package com.dortano.ui.core.compose.elements

import androidx.compose.ui.graphics.Color
import java.time.format.TextStyle

data class BottomSheetItem(
    val label: String = "",
    val textStyle: TextStyle? = null,
    val textColor: Color? = null,
)
