/*
 * Fills all available space with a vertical gradient built from the given offset-to-color stops,
 * and tags it so UI tests can find it.
 */
package app.player.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag

@Composable
internal fun PlayerBackgroundGradient(
    gradient: Array<Pair<Float, Color>>,
) {
    // The array is spread into colorStops, so each offset is a fraction of the box height, from 0
    // at the top to 1 at the bottom.
    Box(
        modifier = Modifier.fillMaxSize()
            .testTag("pdp_hud_gradient")
            .background(
                brush = Brush.verticalGradient(
                    colorStops = *gradient,
                ),
            ),
    )
}
