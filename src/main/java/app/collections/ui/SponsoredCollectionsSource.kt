/*
 * Supplies a fixed list of ten collection rails through CountedSource. Every rail reuses the same
 * tile list, turned into loading placeholders. Rails 2 to 6 get distinct templates, link kinds or
 * titles, and the rest fall back to defaults. A constructor flag decides whether every rail
 * carries a name-only sponsor.
 */
package app.collections.ui

import app.collections.ui.CollectionMeta.AtomId
import app.collections.ui.CollectionMeta.Id
import app.collections.ui.CollectionMeta.LinkKind
import app.collections.ui.CollectionMeta.Sponsor
import app.collections.ui.CollectionMeta.Template2
import app.paging.CountedSource
import app.tiles3.TileUiModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.LazyItemList
import com.dortano.core.lazyload.fromList
import tile.preview.TileListProvider

@Instrumented
internal class SponsoredCollectionsSource(
    private val hasSponsor: Boolean = true,
) : CountedSource<CollectionUiModel> {

    /**
     * The list is built once, when the source is constructed, and then wrapped as a sequence. Ids
     * follow the position, so rail 3 gets Id("3") and AtomId("3").
     */
    override val items: Sequence<CollectionUiModel> = (1..10).map {
        CollectionUiModel(
            id = Id(it.toString()),
            atomId = AtomId(it.toString()),
            template = when (it) {
                2 -> Template2.Highlight
                4 -> Template2.Grid
                // Rail 6 is the only rail set to Games for both template and link kind. Rails 1
                // and 7 to 10 get null for both.
                6 -> Template2.Games
                else -> null
            },
            linkId = when (it) {
                3 -> LinkKind.Live
                5 -> LinkKind.LiveImage
                6 -> LinkKind.Games
                else -> null
            },
            renderHint = null,
            sponsor = if (hasSponsor) {
                // Only the name is set; both image URLs and the tracking id stay null.
                CuratedSponsorUiModel(
                    "Sponsor",
                    null,
                    null,
                    null,
                )
            } else {
                null
            },
            tiles = TileListProvider().items.toList().toLazyTiles(),
            title = when (it) {
                // Rail 4 is titled Genre but uses the Grid template, and rails 1 and 7 to 10 are
                // titled Default.
                2 -> "Highlight"
                3 -> "Live"
                4 -> "Genre"
                5 -> "Live Image"
                6 -> "Games"
                else -> "Default"
            },
            showViewAll = true,
            tileMetadataArea = Sponsor.None,
            scheduleInfo = null,
            requiredContentSegments = listOf("CONTENT_SEGMENT"),
            requiredAccountSegments = listOf("ACCOUNT_SEGMENT"),
            assetCampaign = null,
            railIconUrl = null,
        )
    }.asSequence()

    // Every tile starts out as a loading placeholder that carries only its id.
    private fun List<TileUiModel>.toLazyTiles(): LazyItemList<TileUiModel> =
        map { LazyItem.LoadingItem(key = it.id) as LazyItem }.fromList()
}
