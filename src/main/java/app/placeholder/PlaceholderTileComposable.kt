/*
 * Lays out a placeholder tile: the caller's modifier sizes an outer box, and the inner box is
 * pinned to its top-start corner.
 */
package app.placeholder

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dortano.ui.collections.tilecomponents.tileShadow
import com.dortano.ui.core.compose.AspectRatio
import ui.tiles.alignTo
import ui.tiles.primaryTileAlignment
import ui.tiles.secondaryTileAlignment

@Composable
fun PlaceholderTile(modifier: Modifier = Modifier) {
    Box(
        modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The three-by-four ratio sets the inner box's size; shadow and placeholder follow, then
        // both tile alignments are applied in turn.
        Box(
            Modifier
                .aspectRatio(AspectRatio.ThreeByFour.ratio)
                .tileShadow()
                .placeholder()
                .alignTo(primaryTileAlignment())
                .alignTo(secondaryTileAlignment())
        )
    }
}
