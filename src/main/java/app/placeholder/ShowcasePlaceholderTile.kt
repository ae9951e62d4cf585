/*
 * Draws a showcase placeholder filling the available height, with its width set by the showcase
 * tile aspect ratio.
 */
package app.placeholder

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

@Composable
fun ShowcasePlaceholderTile(modifier: Modifier = Modifier) {
    // Padding comes after the ratio, so the clipped placeholder is 32dp narrower and 16dp shorter
    // than the ratio box, with 8dp corners.
    Box(
        modifier = modifier
            .fillMaxHeight()
            .aspectRatio(com.dortano.ui.collections.tiles.showcase.tileAspectRatio)
            .padding(horizontal = 16.dp)
            .padding(top = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .placeholder()
    )
}
