/*
 * Holds two fixed composable lambdas for AnimatedVisibility content: one draws the non-expanded
 * gradient preview and the other the expanded one.
 */
package com.dortano.ui.collections.tiles.showcase

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

internal object ShowcaseTileTrailerGradientLambdas {

    val visibleContentLambda: @Composable AnimatedVisibilityScope.() -> Unit = { NonExpandedGradientPreview() }
    val hiddenContentLambda: @Composable AnimatedVisibilityScope.() -> Unit = { ExpandedGradientPreview() }
}
