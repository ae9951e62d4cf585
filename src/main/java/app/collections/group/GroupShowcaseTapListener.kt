/*
 * Reports a sponsor ad failure for a showcase tile under the Showcase page type. No position is
 * sent.
 */
package app.collections.group

import app.pagetype.PageType
import app.tiles3.ContentId
import app.tiles3.TrackableItem

internal class GroupShowcaseTapListener(private val callbacks: GroupCallbacks) : (TrackableItem.Id) -> Unit {
    override fun invoke(tileId: TrackableItem.Id) {
        callbacks.onSponsorAdFail(ContentId.TileId(tileId), PageType.Showcase)
    }
}
