/*
 * Sizes preview numbered items from the grid width for gridColumnSpan() columns, splitting that
 * width into a 0.65 tile and a 0.35 sprite.
 */
package mirovel

import androidx.compose.runtime.Composable
import app.collections.ui.CollectionMeta
import com.dortano.ui.collections.rails.tileMetadataHeight
import responsive.grid.widthForColumns
import unit.Dp

object NumberedPreviewItemDimensions : NumberedItemDimensions {

    @Composable
    override fun numberedItemSpriteWidth(): Dp {
        // A 200 dp item yields a 70 dp sprite and a 130 dp tile.
        return numberedItemWidth() * 0.35F
    }

    @Composable
    override fun numberedItemWidth(): Dp {
        return widthForColumns(gridColumnSpan())
    }

    @Composable
    override fun numberedItemTileWidth(): Dp {
        return numberedItemWidth() * 0.65F
    }

    @Composable
    fun expandedNumberedItemHeight(tileMetadataArea: CollectionMeta.Sponsor): Dp {
        // Only the tile height is scaled by focusedTileMaxScale; the metadata height is added
        // unscaled.
        return tileHeight() * focusedTileMaxScale + tileMetadataHeight(tileMetadataArea)
    }
}
