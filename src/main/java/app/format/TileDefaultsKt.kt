/*
 * Defines a ripple configuration with an unspecified color and alpha 0.5 for all four ripple
 * states.
 */
package app.format

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RippleConfiguration
import androidx.compose.ui.graphics.Color

@OptIn(ExperimentalMaterial3Api::class)
internal val DefaultTileColors = RippleConfiguration(
    color = Color.Unspecified,
    rippleAlpha = RippleAlpha(0.5f, 0.5f, 0.5f, 0.5f),
)
