/*
 * Draws full-size vertical gradients from arrays of color stops, each pairing a fraction of the
 * height with an ARGB color, and defines two stop sets that fade from transparent at the top to
 * opaque black at the bottom.
 */
package com.dortano.feature.pdp.ui.components.hero

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import device.getScreenSize
import screen.ScreenSize

@Composable
internal fun Gradient(
    gradient: Array<Pair<Float, Color>>
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(colorStops = *gradient))
    )
}

internal val PdpBackgroundImageGradient: Array<Pair<Float, Color>>
    @Composable
    get() = arrayOf(
        0.270f to Color(0x00000000),
        0.425f to Color(0x04000000),
        0.590f to Color(0x50000000),
        1.000f to Color(0xFF000000),
    )

internal val PdpHudGradient: Array<Pair<Float, Color>>
    @Composable
    get() {
        // Only wide screens use this ramp: it starts at the very top and reaches alpha 0xA6 at
        // about 73% of the height.
        if (getScreenSize() == ScreenSize.wide) {
            return arrayOf(
                0.000f to Color(0x00000000),
                0.7273f to Color(0xA6000000),
                1.00f to Color(0xFF000000),
            )
        } else {
            // These stops are identical to PdpBackgroundImageGradient.
            return arrayOf(
                0.270f to Color(0x00000000),
                0.425f to Color(0x04000000),
                0.590f to Color(0x50000000),
                1.00f to Color(0xFF000000),
            )
        }
    }
