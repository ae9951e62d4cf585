/*
 * Draws a full-width box tinted with the theme surface color at both horizontal edges and clear in
 * between, with the box height taken from the given size.
 */
package pager.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme

@Composable
fun HorizontalGradient(
    size: IntSize,
) {
    // Only size.height is used, and the width fills the parent; alpha is 0.55 at each edge and
    // reaches 0 at 20% and from 80% of the width, so the middle 60% is fully clear.
    Box(
        modifier = Modifier
            .height(size.height.dp)
            .fillMaxWidth()
            .background(
                Brush.horizontalGradient(
                    0f to Theme.colorScheme.colors.surface.copy(alpha = 0.55f),
                    0.2f to Theme.colorScheme.colors.surface.copy(alpha = 0f),
                    0.5f to Theme.colorScheme.colors.surface.copy(alpha = 0f),
                    0.8f to Theme.colorScheme.colors.surface.copy(alpha = 0f),
                    1f to Theme.colorScheme.colors.surface.copy(alpha = 0.55f),
                )
            )
    )
}
