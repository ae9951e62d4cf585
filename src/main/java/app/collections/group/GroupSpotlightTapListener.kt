package app.collections.group

import app.pagetype.PageType
import app.tiles3.ContentId
import app.tiles3.TrackableItem as TileUiModel

/**
 * Reports carousel tile taps under the Spotlight page type.
 */
internal class GroupSpotlightTapListener(private val callbacks: GroupCallbacks) : (TileUiModel.Id) -> Unit {
    override fun invoke(tileId: TileUiModel.Id) {
        callbacks.onSponsorAdFail(ContentId.TileId(tileId), PageType.Spotlight)
    }
}
