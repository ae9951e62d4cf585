/*
 * Draws a loading placeholder. It shows a bottom-aligned block of shimmering shapes: two text-like
 * bars of different widths and a wider pill. A thin progress bar runs along the bottom edge. One
 * infinite transition produces two floats. A slow 20 s value that plays forward and back is passed
 * to every ShimmerBox to move its diagonal gradient, and a 5 s linear value that restarts at 0
 * sets the fill fraction of LoadingProgressBar.
 */
package com.galratec.feature.zentabex.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme

/**
 * Stacks a faint full-width track and a brighter partial fill in one Box. Here fraction comes from
 * restartProgress, so the animation keeps it between 0 and 1.
 */
@Suppress("MagicNumber", "LongMethod")
@Composable
private fun LoadingProgressBar(
    fraction: Float,
    modifier: Modifier = Modifier,
) {
    // The outer box is only dividerThickness tall while both bars are 3 dp; the fill bar is
    // pinned to the top start like the track so the two stay aligned whatever that thickness is.
    Box(
        modifier = modifier
            .height(dividerThickness),
    ) {
        // The track is declared first so the fill, declared after it, paints over it; alpha 0.1
        // versus 0.25 makes the filled part stand out.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(3.dp)
                .background(
                    color = Theme.colors.background.v10.copy(alpha = 0.1f),
                    shape = RoundedCornerShape(1.5.dp),
                ),
        )

        // The fill width is fraction times the available width, e.g. 0.4 of a 360 dp box gives 144
        // dp.
        Spacer(
            modifier = Modifier
                .align(Alignment.TopStart)
                .fillMaxWidth(fraction)
                .height(3.dp)
                .background(
                    color = Theme.colors.background.v10.copy(alpha = 0.25f),
                    shape = RoundedCornerShape(1.5.dp),
                ),
        )
    }
}

/**
 * Card-shaped shimmer using [clip] + [drawWithCache]. Gradient stops are static;
 * only the linear [Brush] endpoints animate with [progress].
 */
@Composable
private fun ShimmerBox(
    progress: Float,
    modifier: Modifier = Modifier,
    shape: Shape,
) {
    // Clipping comes before drawing so the full-rect gradient only shows inside the rounded shape.
    Spacer(
        modifier = modifier
            .clip(shape)
            .drawWithCache {
                val w = size.width
                val h = size.height
                // The gradient axis runs along x = y, so both coordinates move together. Progress
                // 0 centres the band at the origin and 1 centres it at (w+h, w+h), past the
                // bottom-right corner.
                val diagonal = w + h
                // Worked example with w=300, h=20: diagonal is 320 and shaderCycle is 150. At
                // progress 0.5 the centre is 160, so start is (10,10) and end is (310,310).
                val shaderCycle = w * 0.5f
                val start = Offset(
                    progress * diagonal - shaderCycle,
                    progress * diagonal - shaderCycle,
                )
                val end = Offset(
                    progress * diagonal + shaderCycle,
                    progress * diagonal + shaderCycle,
                )
                // The stops mirror around 0.5, so the band looks the same whichever way it sweeps.
                // Outside start..end, linearGradient's default clamp mode repeats the edge colour.
                val brush = Brush.linearGradient(
                    colorStops = *arrayOf(
                        0f to Color(0xFF262626),
                        0.2f to Color(0xFF8C8C8C),
                        0.4f to Color(0xFF5D5D5D),
                        0.6f to Color(0xFF5D5D5D),
                        0.8f to Color(0xFF8C8C8C),
                        1f to Color(0xFF262626),
                    ),
                    start = start,
                    end = end,
                )
                onDrawBehind {
                    // The whole box is filled at 0.25 alpha, so the shimmer stays faint over
                    // whatever is behind it.
                    drawRect(
                        brush = brush,
                        alpha = 0.25f,
                    )
                }
            },
    )
}

@Suppress("MagicNumber", "LongMethod")
@Composable
fun ZentaBexLoadingGlimmer(modifier: Modifier = Modifier) {
    // Both animated values share this transition and keep running for as long as the composable
    // stays in composition.
    val infiniteTransition = rememberInfiniteTransition()
    // Goes 0 to 1 over 20 s and then plays back. The decelerating easing means the value moves
    // slowly near 1 in both directions.
    val reverseProgress by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(20000, easing = LinearOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
    )
    // Rises linearly over 5 s and then jumps back to 0, so the progress bar fills and resets.
    val restartProgress by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(5000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
    )

    // The caller's modifier is chained after the fixed full-size and overlay modifiers rather than
    // replacing them.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .withGradientOverlay(
                showGradient = true,
                scrubbingState = ScrubbingState.NotScrubbing,
            )
            .then(modifier),
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            // The row is pinned to the bottom. Its weighted column takes all the width left after
            // the 30 dp spacer and the padding.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 24.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom,
            ) {
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // This bar and the next use 0.9 and 0.6 of the column width, so they read
                        // as two uneven text lines.
                        ShimmerBox(
                            progress = reverseProgress,
                            shape = RoundedCornerShape(4.dp),
                            modifier = Modifier
                                .fillMaxWidth(0.9f)
                                .height(20.dp),
                        )
                        ShimmerBox(
                            progress = reverseProgress,
                            shape = RoundedCornerShape(4.dp),
                            modifier = Modifier
                                .fillMaxWidth(0.6f)
                                .height(20.dp),
                        )
                    }
                    // A taller full-width pill placed 16 dp below the two text bars.
                    ShimmerBox(
                        progress = reverseProgress,
                        shape = RoundedCornerShape(24.dp),
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(40.dp),
                    )
                }
                // Keeps a 30 dp square empty at the right end of the row.
                Spacer(modifier = Modifier.size(30.dp))
            }
        }
        // Declared after the inner Box so it draws on top of it, aligned to the outer box's bottom
        // edge.
        LoadingProgressBar(
            fraction = restartProgress,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(top = 8.dp),
        )
    }
}
