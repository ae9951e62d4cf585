package mirovel

import app.tiles3.TrackableItem
import ui.common.ViewportPosition

/**
 * Arguments needed to handle NumberedTile playback.
 */
data class NumberedTilePlayerArgs(
    val tileId: TrackableItem.Id,
    val isTileFocused: Boolean,
    val horizontalPosition: ViewportPosition.Horizontal,
    val subtitlesVerticalOffset: Int,
    val hasTrailer: Boolean,
    val focusedHorizontalPosition: Int?,
)
