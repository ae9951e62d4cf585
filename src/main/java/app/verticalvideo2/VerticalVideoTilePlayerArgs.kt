/*
 * Inputs for a tile's player: the tile, page focus, viewport position and the focused page index.
 */
package app.verticalvideo2

import app.tiles3.ShowcaseTileUiModel2
import ui.common.ViewportPosition

data class VerticalVideoTilePlayerArgs(
    val tile: ShowcaseTileUiModel2,
    val isFocusedPage: Boolean,
    val position: ViewportPosition,
    val currentFocusedPage: Int,
)
