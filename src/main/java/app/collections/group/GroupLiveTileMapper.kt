/*
 * Builds the player-state key for a showcase rail trailer from a tile id, the rail id and the
 * group id. The state providers use this key to look up playback.
 */
package app.collections.group

import app.tiles3.TrackableItem
import com.dortano.ui.collections.player.PlayerSurfaceInfo
import app.collections.ui.CollectionMeta
import app.collections.ui.ShowcaseCollectionUiModel as ShowcaseCollectionHolder

internal class GroupLiveTileMapper(
    private val model: CollectionMeta,
    private val group: GroupUiModel,
) : (TrackableItem.Id) -> PlayerSurfaceInfo.TrailerSurfaceInfo.ShowcaseRailTrailer {

    /**
     * The rail model must be a showcase collection, because the cast runs on every call.
     */
    override fun invoke(tileId: TrackableItem.Id): PlayerSurfaceInfo.TrailerSurfaceInfo.ShowcaseRailTrailer =
        PlayerSurfaceInfo.TrailerSurfaceInfo.ShowcaseRailTrailer(
            tileId = tileId,
            railId = (model as ShowcaseCollectionHolder).id,
            pageId = group.id,
        )
}
