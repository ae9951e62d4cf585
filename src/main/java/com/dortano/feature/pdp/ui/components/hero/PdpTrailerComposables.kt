/*
 * Provides animated-visibility content that draws a gradient background from getPdpHudGradient for
 * an AnimatedVisibility block.
 */
package com.dortano.feature.pdp.ui.components.hero

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

internal object PdpTrailerComposables {
    val trailerVisibilityLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        GradientBackground(gradient = getPdpHudGradient())
    }
}
