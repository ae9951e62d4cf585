/*
 * Acts as a CountedSource of ten fixed VodTileUiModel items for previews. It also builds a list of
 * ten GenreTileUiModel grid tiles. Both lists are created once, when the provider is constructed.
 */
package tile.preview

import app.paging.CountedSource

import app.tiles3.GenreTileUiModel
import app.tiles3.TileUiModel
import app.tiles3.TrackableItem
import app.tiles3.VodTileUiModel

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

class TileListProvider : CountedSource<VodTileUiModel> {

    /**
     * Built from (1..10).map, so item n is tracked by TrackableItem.Id of n as a string, from "1"
     * to "10". Titles, fallback titles and lead are all null.
     */
    override val items: ImmutableList<VodTileUiModel> = (1..10)
        .map {
            VodTileUiModel(
                trackingId = TrackableItem.Id(it.toString()),
                trackingMetadata = TrackableItem.TrackingMetadata(null, null),
                backgroundImage = TileUiModel.BackgroundImageUrl(""),
                trailerIds = setOf(),
                title = null,
                fallbackTitle = null,
                lead = null,
                shouldShowEpisodicIndicator = false,
                isFToP = true
            )
        }
        .toImmutableList()

    /**
     * Genre names run from "Tile 1" to "Tile 10", using the same string ids as the items list.
     */
    private val gridTiles: List<GenreTileUiModel> = (1..10)
        .map {
            GenreTileUiModel(
                trackingId = TrackableItem.Id(it.toString()),
                trackingMetadata = TrackableItem.TrackingMetadata(null, null),
                backgroundImage = GenreTileUiModel.BackgroundImageUrl("", ""),
                genreName = "Tile $it",
                isPlaceholder = false,
                lead = null,
            )
        }
}
