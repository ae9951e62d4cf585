/*
 * Reports a sponsor ad display for a carousel tile. It sends the tile id, the position it is given
 * and the Spotlight page type.
 */
package app.collections.group

import app.pagetype.PageType
import app.tiles3.ContentId
import app.tiles3.TrackableItem
import ui.common.ViewportPosition

internal class GroupSpotlightClickListener(
    private val callbacks: GroupCallbacks,
) : (TrackableItem.Id, ViewportPosition) -> Unit {
    override fun invoke(tileId: TrackableItem.Id, viewportPosition: ViewportPosition) {
        callbacks.onSponsorAdDisplay(ContentId.TileId(tileId), viewportPosition, PageType.Spotlight)
    }
}
