package com.dortano.ui.core.compose

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

/**
 * Similar to Alignment#Center but respecting Vertical and horizontal Bias as percentage
 */
class BiasAlignment(
    private val horizontalBias: () -> Float = { 0.0f },
    private val verticalBias: () -> Float = { 0.0f },
): Alignment {

    override fun align(size: IntSize, space: IntSize, layoutDirection: LayoutDirection): IntOffset {
        // Simulate what Align Center implementation does plus our extra biases
        val centerX = (space.width - size.width) / 2.0f
        val centerY = (space.height - size.height) / 2.0f
        // The horizontal bias is negated in right-to-left layouts so that positive still means
        // toward the end edge.
        val x = if (layoutDirection == LayoutDirection.Ltr) {
            horizontalBias()
        } else {
            -1 * horizontalBias()
        }
        // A bias in -1..1 scales the centred offset by 0..2: -1 is start, 0 is centre, 1 is end.
        // Example: free width 100, bias 0.5 gives 50 * 1.5 = 75.
        val additionalX = 1f + x
        val additionalY = 1f + verticalBias()
        return IntOffset((centerX * additionalX).roundToInt(), (centerY * additionalY).roundToInt())
    }
}
