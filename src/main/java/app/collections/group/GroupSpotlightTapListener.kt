package app.collections.group

import app.pagetype.PageType
import app.tiles.TileUiModel
import app.tiles3.TrackableItem

/**
 * Reports carousel tile taps under the Spotlight page type.
 */
internal class GroupSpotlightTapListener(private val callbacks: GroupCallbacks) : (TileUiModel.Id) -> Unit {
    override fun invoke(tileId: TileUiModel.Id) {
        callbacks.onTileTap(TrackableItem.TileId(tileId), PageType.Spotlight)
    }
}
