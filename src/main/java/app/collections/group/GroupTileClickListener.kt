package app.collections.group

import app.pagetype.PageType
import app.tiles.TileUiModel
import app.tiles3.TrackableItem
import ui.common.ViewportPosition

/**
 * Maps a tile click in a genre rail to a tracked click under the curated-rail page type.
 */
internal class GroupTileClickListener(
    private val callbacks: GroupCallbacks,
) : (TileUiModel.Id, ViewportPosition) -> Unit {
    override fun invoke(tileId: TileUiModel.Id, viewportPosition: ViewportPosition) =
        callbacks.onTileClick(TrackableItem.TileId(tileId), viewportPosition, PageType.PeacockCuratedRail)
}
