/*
 * Reports a sponsor ad failure for a carousel tile under the Spotlight page type. No position is
 * sent.
 */
package app.collections.group

import app.pagetype.PageType
import app.tiles3.ContentId
import app.tiles3.TrackableItem

internal class GroupSpotlightTapListener(private val callbacks: GroupCallbacks) : (TrackableItem.Id) -> Unit {
    override fun invoke(tileId: TrackableItem.Id) {
        callbacks.onSponsorAdFail(ContentId.TileId(tileId), PageType.Spotlight)
    }
}
