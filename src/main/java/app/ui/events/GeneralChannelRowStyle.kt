/*
 * Holds the sizes and colour that `GeneralChannelRow` reads for its logo cell, program items and
 * active background. The corner radius defaults to 0.dp.
 */
package app.ui.events

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class GeneralChannelRowStyle(
    val cellWidth: Dp,
    val backgroundActive: Color,
    val logoContainerPaddingEnd: Dp,
    val logoContainerWidth: Dp,
    val logoContainerHeight: Dp,
    val contentWidth: Dp,
    val itemWidth: Dp,
    val radiusCorner: Dp = 0.dp
)
