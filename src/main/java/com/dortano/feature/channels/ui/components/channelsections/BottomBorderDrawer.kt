/*
 * Draws a full-width line one dividerThickness wide at the bottom of the area.
 * ChannelSectionItemContent passes it to drawBehind for rows that no header follows.
 */
package com.dortano.feature.channels.ui.components.channelsections

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

// Draws a divider along the bottom edge.
internal class BottomBorderDrawer(
    private val color: Color,
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val strokeWidth = dividerThickness.toPx()
            // A stroke is centered on its line, so raising the line by half the width keeps it
            // inside the bounds. For example, a 3px stroke on a 100px height is drawn at y=98.5
            // and covers 97 to 100.
            val halfStroke = strokeWidth / 2
            drawLine(
                color = color,
                start = Offset(0f, size.height - halfStroke),
                end = Offset(size.width, size.height - halfStroke),
                strokeWidth = strokeWidth,
            )
        }
    }
}
