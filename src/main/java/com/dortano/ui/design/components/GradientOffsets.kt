package com.dortano.ui.design.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

/**
 * Each offset is measured from the top left of the drawn size. For 200x100, the center is (100,
 * 50) and the top center is (100, 0).
 */
object GradientOffsets {
    val centerOffset: (Size) -> Offset = { Offset(it.width / 2, it.height / 2) }
    val topCenterOffset: (Size) -> Offset = { Offset(it.width / 2, 0f) }
}
