/*
 * Supplies the dark overlays that sit over a showcase tile's artwork or trailer. Gradients stacks
 * two full-size Columns in the caller's Box, each wrapping an AnimatedVisibility. The strong
 * three-layer overlay shows while a trailer exists but is not playing. The lighter top-and-bottom
 * overlay shows while the trailer plays and the tile is unfocused. Both overlays fade in, and
 * ExitTransition.None removes them at once. CompactGradient is a separate overlay that shades only
 * the bottom of the tile.
 */
package com.dortano.ui.collections.tiles.showcase

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * It must be called inside a BoxScope. The two overlays can never be visible together, because one
 * needs !isPlaying and the other needs isPlaying.
 */
@Composable
internal fun BoxScope.Gradients(
    hasTrailer: Boolean,
    isPlaying: Boolean,
    isFocused: Boolean,
    durationMillis: Int,
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        // durationMillis sets only this fade-in; the overlay below uses fadeIn's default spec.
        AnimatedVisibility(
            visible = hasTrailer && !isPlaying,
            enter = fadeIn(animationSpec = tween(durationMillis = durationMillis)),
            exit = ExitTransition.None,
        ) {
            ExpandedGradient()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        AnimatedVisibility(
            visible = isPlaying && hasTrailer && !isFocused,
            enter = fadeIn(),
            exit = ExitTransition.None,
        ) {
            NonExpandedGradient()
        }
    }
}

@Composable
internal fun CompactGradient() {
    // Stops are fractions of the height. The tile stays clear down to 0.8, then darkens to 70
    // percent black at the bottom edge, so only the lowest fifth is shaded.
    val gradientColorStops = arrayOf(
        0.8f to Color.Black
            .copy(alpha = 0.0f),
        1.0f to Color.Black
            .copy(alpha = 0.7f),
    )

    Box(
        Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colorStops = gradientColorStops,
                ),
            ),
    )
}

@Composable
private fun NonExpandedGradient() {
    // Black at 40 percent alpha sits at both edges. It clears by 0.26 from the top and resumes
    // after 0.79, so the middle half stays untouched.
    val gradientColorStops = arrayOf(
        0.0f to Color.Black
            .copy(alpha = 0.4f),
        0.26f to Color.Black
            .copy(alpha = 0.0f),
        0.79f to Color.Black
            .copy(alpha = 0.0f),
        1.0f to Color.Black
            .copy(alpha = 0.4f),
    )

    Box(
        Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colorStops = gradientColorStops,
                ),
            ),
    )
}

@Composable
private fun ExpandedGradient() {
    // This layer's start is at infinite y and its end is at 0, and Compose resolves infinite
    // offsets to the box size. The gradient therefore runs from solid black at the bottom to clear
    // at mid-height.
    val gradientUpStops = arrayOf(
        0.0f to Color.Black,
        0.17f to Color.Black
            .copy(alpha = 0.5f),
        0.5f to Color.Transparent,
    )

    // The -0.07 stop falls before the start point, so the fully black colour is cut off and
    // drawing begins slightly lighter.
    val gradientRightStops = arrayOf(
        -0.07f to Color.Black,
        0.52f to Color.Black
            .copy(alpha = 0.24f),
        0.9f to Color.Transparent,
    )

    val gradientLeftStops = arrayOf(
        0.14f to Color.Black
            .copy(alpha = 0.7f),
        0.42f to Color.Black
            .copy(alpha = 0.5f),
        0.7f to Color.Transparent,
    )
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.linearGradient(
                    colorStops = gradientUpStops,
                    start = Offset(0f, Float.POSITIVE_INFINITY),
                    end = Offset(0f, 0f),
                ),
            ),
    ) {
        // The line runs from (-50, bottom) to (50, top), a slight rightward tilt over the full
        // height.
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.linearGradient(
                        colorStops = gradientRightStops,
                        start = Offset(-50f, Float.POSITIVE_INFINITY),
                        end = Offset(50f, 0f),
                    ),
                ),
        )
        // The line runs from the bottom-left corner to the right edge at y = 500 px. The
        // lower-left darkens, and the layer is clear past 0.7 along the line.
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.linearGradient(
                        colorStops = gradientLeftStops,
                        start = Offset(0f, Float.POSITIVE_INFINITY),
                        end = Offset(Float.POSITIVE_INFINITY, 500f),
                    ),
                ),
        )
    }
}
