package app.collections.group

import app.pagetype.PageType
import app.tiles.TileUiModel
import app.tiles3.TrackableItem

/**
 * Reports showcase tile taps under the Showcase page type.
 */
internal class GroupShowcaseTapListener(private val callbacks: GroupCallbacks) : (TileUiModel.Id) -> Unit {
    override fun invoke(tileId: TileUiModel.Id) {
        callbacks.onTileTap(TrackableItem.TileId(tileId), PageType.Showcase)
    }
}
