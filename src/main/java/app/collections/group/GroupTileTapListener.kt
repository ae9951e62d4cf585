package app.collections.group

import app.pagetype.PageType
import app.tiles3.ContentId
import app.tiles3.TrackableItem as TileUiModel

/**
 * Maps a tile tap in a genre rail to the curated-rail page type.
 */
internal class GroupTileTapListener(private val callbacks: GroupCallbacks) : (TileUiModel.Id) -> Unit {
    override fun invoke(tileId: TileUiModel.Id) =
        callbacks.onSponsorAdFail(ContentId.TileId(tileId), PageType.PeacockCuratedRail)
}
