/*
 * Draws a clickable vertical column of three dots used as an actions-menu button. Width, height
 * and dot size come from adaptiveValue pairs. The Canvas takes gapSize as its width and canvasSize
 * as its height, and drawDots places circles relative to those same values, so the node size and
 * the drawing stay in step. Semantics are replaced with a single content description.
 */
package com.dortano.ui.collections.tilecomponents

import adaptive.adaptiveValue
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme

@Composable
fun VerticalActionDots(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // With a height of 24 dp, a width of 8 dp and a stroke of 3 dp, the dots sit at x 4 dp and y
    // 6, 12 and 18 dp, each with a radius of 1.5 dp.
    val canvasSize = adaptiveValue(24.dp, 32.dp)
    val gapSize = adaptiveValue(8.dp, 10.dp)
    val strokeSize = adaptiveValue(3.dp, 4.dp)

    val dotsColor = Theme.colorScheme.content.onSurface
    val interactionSource = remember { MutableInteractionSource() }
    Canvas(
        modifier = modifier
            .clearAndSetSemantics {
               clearActionsMenuSemantics()
            }
            .size(gapSize, canvasSize)
            .clip(RoundedCornerShape(8.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = LocalIndication.current,
                onClick = onClick,
            ),

        onDraw = remember(dotsColor, strokeSize, gapSize, canvasSize){{ drawDots(dotsColor, strokeSize, gapSize, canvasSize) }}
    )
}

private fun SemanticsPropertyReceiver.clearActionsMenuSemantics() {
    contentDescription = "actions-menu-button"
}

// Three dots centred horizontally at a quarter, half and three quarters of the height.
private fun DrawScope.drawDots(
    dotsColor: Color,
    strokeSize: Dp,
    gapSize: Dp,
    canvasSize: Dp
) {
    // The radius is half the stroke, so each dot's diameter equals strokeSize, and an x of half
    // the width centres the dot.
    drawCircle(
        color = dotsColor,
        radius = strokeSize.toPx() / 2,
        center = Offset(
            x = gapSize.toPx() / 2,
            y = canvasSize.toPx() / 4
        )
    )
    drawCircle(
        color = dotsColor,
        radius = strokeSize.toPx() / 2,
        center = Offset(
            x = gapSize.toPx() / 2,
            y = canvasSize.toPx() / 2
        )
    )
    drawCircle(
        color = dotsColor,
        radius = strokeSize.toPx() / 2,
        center = Offset(
            x = gapSize.toPx() / 2,
            y = 3 * canvasSize.toPx() / 4
        )
    )

}
