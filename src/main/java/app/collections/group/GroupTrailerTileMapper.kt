package app.collections.group

import app.tiles.TileUiModel
import com.dortano.ui.collections.player.PlayerSurfaceInfo
import app.collections.ui.CollectionMeta
import ui.common.ShowcaseCarouselCollectionHolder

/**
 * Builds the carousel trailer key from tile, rail and group ids. The model must be a
 * ShowcaseCarouselCollectionHolder, otherwise the cast throws ClassCastException.
 */
internal class GroupTrailerTileMapper(
    private val model: CollectionMeta,
    private val group: GroupUiModel,
) : (TileUiModel.Id) -> PlayerSurfaceInfo.TrailerSurfaceInfo.ShowcaseCarouselTrailer {

    override fun invoke(tileId: TileUiModel.Id): PlayerSurfaceInfo.TrailerSurfaceInfo.ShowcaseCarouselTrailer =
        PlayerSurfaceInfo.TrailerSurfaceInfo.ShowcaseCarouselTrailer(
            tileId = tileId,
            railId = (model as ShowcaseCarouselCollectionHolder).id,
            groupId = group.id,
        )
}
