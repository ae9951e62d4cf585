/*
 * Provides a composable lambda for an AnimatedVisibility content slot. It draws a full-width
 * spacer filled with a vertical gradient built from the binge card theme's solid stops.
 */
package com.dortano.player.ui.binge.presentation.vod

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import ui.binge.BingeCardTheme

internal object VodBingeWidgetComposables {
    // Gradient content shown inside the fade in and out animation
    val composableLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        FadeInAndOutContent()
    }

    @Composable
    private fun AnimatedVisibilityScope.FadeInAndOutContent() {
        // Only the width is set, so the spacer gets a height only from its parent's constraints.
        // The theme's stop array is spread into colorStops.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    brush = Brush.verticalGradient(
                        colorStops = *BingeCardTheme.solidGradientStops
                    )
                )
        )
    }
}
