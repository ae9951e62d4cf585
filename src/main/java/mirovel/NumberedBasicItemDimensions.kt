/*
 * Sizes numbered items from the grid width of tileGridColumnSpan columns, using that as the tile
 * width and fixed multiples of it for the sprite and full item.
 */
package mirovel

import androidx.compose.runtime.Composable
import responsive.grid.widthForColumns
import ui.tiles.tileGridColumnSpan
import unit.Dp

object NumberedBasicItemDimensions : NumberedItemDimensions {

    @Composable
    override fun numberedItemSpriteWidth(): Dp {
        // A 130 dp tile gives a 70 dp sprite here and a 200 dp item below.
        return numberedItemTileWidth() * 0.53846157F
    }

    @Composable
    override fun numberedItemWidth(): Dp {
        return numberedItemTileWidth() * 1.5384616F
    }

    @Composable
    override fun numberedItemTileWidth(): Dp {
        return widthForColumns(tileGridColumnSpan)
    }
}
