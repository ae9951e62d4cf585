/*
 * Draws a showcase carousel placeholder with the fixed tile width and a height taken from the tile
 * aspect ratio.
 */
package app.placeholder

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.dortano.ui.collections.tilecomponents.showcasecarousel.borderRadius

@Composable
fun ShowcaseCarouselPlaceholderTile(modifier: Modifier = Modifier) {
    // Clip precedes placeholder, so the placeholder is drawn inside the rounded corners; width and
    // ratio come from the tiles package, the radius from tilecomponents.
    Box(
        modifier = modifier
            .width(com.dortano.ui.collections.tiles.showcasecarousel.tileWidth)
            .aspectRatio(com.dortano.ui.collections.tiles.showcasecarousel.tileAspectRatio)
            .clip(RoundedCornerShape(borderRadius))
            .placeholder()
    )
}
