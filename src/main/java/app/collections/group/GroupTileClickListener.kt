/*
 * Reports a sponsor ad display for a live-image tile. It sends the tile id, its position and the
 * curated-rail page type.
 */
package app.collections.group

import app.pagetype.PageType
import app.tiles3.ContentId
import app.tiles3.TrackableItem
import ui.common.ViewportPosition

internal class GroupTileClickListener(
    private val callbacks: GroupCallbacks,
) : (TrackableItem.Id, ViewportPosition) -> Unit {
    override fun invoke(tileId: TrackableItem.Id, viewportPosition: ViewportPosition) =
        callbacks.onSponsorAdDisplay(ContentId.TileId(tileId), viewportPosition, PageType.PeacockCuratedRail)
}
