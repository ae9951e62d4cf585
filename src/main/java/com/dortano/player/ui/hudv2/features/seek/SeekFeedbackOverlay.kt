/*
 * Renders the on-screen seek indicator. SeekFeedbackOverlay draws nothing unless the state is
 * accumulating and asks for feedback. When it does draw, it pins DirectionalFeedback to the left
 * edge for backward seeks or the right edge for forward seeks. DirectionalFeedback fills a strip
 * iconSize wide with a gradient that is darkest at the outer screen edge and shows the signed
 * offset text built by formatSeekOffset.
 */
package com.dortano.player.ui.hudv2.features.seek

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Width of the side zone showing the feedback; the gesture backdrop uses it as its tap zone width.
val iconSize = 190.dp
/**
 * Black at 40% opacity, used as the dark end of the side gradient.
 */
private val overlayColor = Color.Black.copy(alpha = 0.4f)

/**
 * Shows the accumulated seek offset on the side of the screen that matches the seek direction.
 */
@Composable
fun SeekFeedbackOverlay(
    state: SeekState,
    modifier: Modifier = Modifier,
) {
    // Any state other than Accumulating renders nothing, so the overlay disappears as soon as
    // accumulation ends.
    if (state !is SeekState.Accumulating) return
    if (!state.showFeedback) return

    val direction = state.direction
    val alignment = when (direction) {
        SeekDirection.Backward -> Alignment.CenterStart
        SeekDirection.Forward -> Alignment.CenterEnd
    }
    Box(modifier = modifier.fillMaxSize()) {
        DirectionalFeedback(
            direction = state.direction,
            seconds = state.accumulatedSeconds,
            modifier = Modifier.align(alignment),
        )
    }
}

@Composable
private fun DirectionalFeedback(
    direction: SeekDirection,
    seconds: Int,
    modifier: Modifier = Modifier,
) {
    val gradientColors = when (direction) {
        SeekDirection.Backward -> listOf(overlayColor, Color.Transparent)
        SeekDirection.Forward -> listOf(Color.Transparent, overlayColor)
    }

    // Backward seeks negate the count, so 10 accumulated seconds reads "-10" going backward and
    // "+10" going forward.
    val offset = when (direction) {
        SeekDirection.Backward -> -seconds
        SeekDirection.Forward -> seconds
    }
    val text = formatSeekOffset(offset)

    Box(
        modifier = modifier
            .fillMaxHeight()
            .width(iconSize)
            .background(Brush.horizontalGradient(colors = gradientColors)),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            color = Color.White,
        )
    }
}

private fun formatSeekOffset(seconds: Int): String = when {
    // Zero takes a plus sign and shows as "+0"; negative values already carry their minus from
    // toString.
    seconds >= 0 -> "+$seconds"
    else -> seconds.toString()
}
