/*
 * Contract for the sprite, full item and tile widths, each read during composition.
 */
package mirovel

import androidx.compose.runtime.Composable
import unit.Dp

interface NumberedItemDimensions {

    @Composable
    fun numberedItemSpriteWidth(): Dp

    @Composable
    fun numberedItemWidth(): Dp

    @Composable
    fun numberedItemTileWidth(): Dp
}
