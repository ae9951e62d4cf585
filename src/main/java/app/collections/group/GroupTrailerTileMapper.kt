/*
 * Builds the player-state key for a showcase carousel trailer from a tile id, the carousel rail id
 * and the group id. The carousel state provider uses it to look up playback.
 */
package app.collections.group

import app.tiles3.TrackableItem
import com.dortano.ui.collections.player.PlayerSurfaceInfo
import app.collections.ui.CollectionMeta
import app.collections.ui.ShowcaseCarouselCollectionUiModel as ShowcaseCarouselCollectionHolder

internal class GroupTrailerTileMapper(
    private val model: CollectionMeta,
    private val group: GroupUiModel,
) : (TrackableItem.Id) -> PlayerSurfaceInfo.TrailerSurfaceInfo.ShowcaseCarouselTrailer {

    /**
     * The rail model must be a showcase carousel collection, because the cast runs on every call.
     */
    override fun invoke(tileId: TrackableItem.Id): PlayerSurfaceInfo.TrailerSurfaceInfo.ShowcaseCarouselTrailer =
        PlayerSurfaceInfo.TrailerSurfaceInfo.ShowcaseCarouselTrailer(
            tileId = tileId,
            railId = (model as ShowcaseCarouselCollectionHolder).id,
            pageId = group.id,
        )
}
