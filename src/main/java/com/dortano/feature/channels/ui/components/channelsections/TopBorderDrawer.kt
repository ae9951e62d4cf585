/*
 * Draws a full-width line one dividerThickness wide at the top of the area, used through
 * drawBehind only for the row at index 1.
 */
package com.dortano.feature.channels.ui.components.channelsections

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

// Draws a divider along the top edge.
internal class TopBorderDrawer(
    private val color: Color,
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val strokeWidth = dividerThickness.toPx()
            // Centering the stroke half its width below the top keeps it inside the bounds. For
            // example, a 3px stroke at y=1.5 covers 0 to 3.
            val halfStroke = strokeWidth / 2
            drawLine(
                color = color,
                start = Offset(0f, halfStroke),
                end = Offset(size.width, halfStroke),
                strokeWidth = strokeWidth,
            )
        }
    }
}
