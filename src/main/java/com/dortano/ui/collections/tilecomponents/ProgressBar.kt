/*
 * Draws a thin full-width bar whose filled part animates toward the latest progress value, with a
 * blurred shadow beneath that filled part. TileProgressBar turns the raw value into one 200 ms
 * tweened state and feeds it to both LinearProgressIndicator and progressShadow, so the fill and
 * its shadow move together.
 */
package com.dortano.ui.collections.tilecomponents

import android.graphics.BlurMaskFilter
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.design.Theme

/**
 * A progress bar that appears below tiles to help the user judge how far they have progressed through
 * a piece of content.
 *
 * @param progress value on interval (0-1).
 * @param modifier Modifier to apply to the LinearProgressIndicator.
 * @param color The color of the progress indicator.
 * @param contentDescription Optional accessibility label for the progress of the tile.
 */
@Composable
fun TileProgressBar(
    progress: () -> Float,
    modifier: Modifier = Modifier,
    color: Color = Color.White,
    contentDescription: String? = null,
) {
    // A new value retargets the tween from wherever the animation currently is, instead of
    // jumping.
    val currentProgress = progress()
    val animatedProgress = animateFloatAsState(
        currentProgress,
        animationSpec = tween(durationMillis = 200, easing = FastOutSlowInEasing),
        label = "ProgressBar",
    )
    // A transparent track, zero gap and an empty stop indicator leave only the filled segment
    // visible.
    LinearProgressIndicator(
        progress = { animatedProgress.value },
        modifier = modifier
            .then(
                if (contentDescription.isNotNullOrEmpty()) {
                    // With a description, this label replaces the indicator's own progress
                    // semantics; both branches set the same test tag, so tests find the bar either
                    // way.
                    Modifier.clearAndSetSemantics {
                        testTag = "tile-progress-indicator"
                        this.contentDescription = contentDescription.orEmpty()
                    }
                } else {
                    Modifier.testTag("tile-progress-indicator")
                },
            )
            .fillMaxWidth()
            .height(((4.0f).dp))
            .progressShadow(animatedProgress.value),
        color = color,
        trackColor = Color.Transparent,
        strokeCap = StrokeCap.Round,
        gapSize = (0.0f).dp,
        drawStopIndicator = {},
    )
}

/**
 * Takes a plain Float, so the animated value is read during composition and the modifier is
 * rebuilt for each new animated value.
 */
private fun Modifier.progressShadow(progress: Float): Modifier =
    composed {
        // composed lets this theme lookup run in composition; the shadow uses the spot color at
        // half opacity.
        val shadowColor = Theme.colorScheme.elevation.shadow
            .spotColor
            .copy(alpha = 0.5f)
        // drawWithCache keeps the Paint and its blur filter across draws until the size or the
        // state it reads changes.
        this.drawWithCache {
            val paint = Paint()
            val blurRadius = 8.dp
            paint
                .asFrameworkPaint()
                .apply {
                    maskFilter =
                        BlurMaskFilter(blurRadius.toPx(), BlurMaskFilter.Blur.NORMAL)
                    color = shadowColor.toArgb()
                }

            // Blurred shadow drawn behind the filled part of the bar
            onDrawBehind {
                // Example: width 300 px, progress 0.5 and 8 dp at density 2 (16 px) give right =
                // 166 px, so the shadow runs past the fill by the blur radius and is still 16 px
                // wide at zero progress.
                drawContext.canvas.drawRoundRect(
                    left = 0f,
                    top = 0f,
                    right = size.width * progress + blurRadius.toPx(),
                    bottom = size.height,
                    radiusX = 0f,
                    radiusY = 0f,
                    paint = paint,
                )
            }
        }
    }
