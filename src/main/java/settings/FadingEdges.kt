/*
 * Fades a composable's content out across a band at its top and bottom edges. The content is
 * rendered into an offscreen layer, and two gradient rectangles are then drawn over it with DstIn.
 * Each pixel then keeps only as much alpha as the mask has at that point.
 */
package settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp

val fadeHeight = 32.dp

@Composable
fun Modifier.fadingVerticalEdges(): Modifier = this
    .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
    .drawWithContent {
        // The content must be drawn before the masks, because DstIn scales what is already in the
        // layer.
        drawContent()
        val fadeH = fadeHeight.toPx()
        val fadeSize = Size(size.width, fadeH)

        // Top edge: mask goes from transparent at the edge to opaque inward
        val topBrush = Brush.verticalGradient(
            colorStops = *arrayOf(0f to Color.Transparent, 1f to Color.Black),
            endY = fadeH,
        )
        drawRect(topBrush, size = fadeSize, blendMode = BlendMode.DstIn)

        // Bottom edge: mask goes from opaque inward to transparent at the edge
        val btnTop = size.height - fadeH
        val bottomBrush = Brush.verticalGradient(
            colorStops = *arrayOf(0f to Color.Black, 1f to Color.Transparent),
            startY = btnTop,
        )
        drawRect(bottomBrush, topLeft = Offset(0f, btnTop), size = fadeSize, blendMode = BlendMode.DstIn)
    }
