// Stands in for the Compose graphics library's vertical-gradient brush builders under shrunk names
// (Brush.Companion.r for colour stops, Brush.Companion.c for evenly spread colours), as the legacy
// palette builds its gradients with them.
package app.theme2

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** A top-to-bottom gradient through the given (offset, colour) stops. */
internal fun Brush.Companion.r(vararg colorStops: Pair<Float, Color>): Brush = verticalGradient(*colorStops)

/** A top-to-bottom gradient spreading the colours evenly. */
internal fun Brush.Companion.c(colors: List<Color>): Brush = verticalGradient(colors)
