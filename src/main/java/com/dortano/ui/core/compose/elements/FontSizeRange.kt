/*
 * Holds a font size range: min must not exceed max, and step must be positive.
 */
package com.dortano.ui.core.compose.elements

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

data class FontSizeRange(val min: TextUnit, val max: TextUnit, val step: TextUnit = 1.sp) {

    init {
        require(min <= max)
        require(step.value > 0)
    }
}
