/*
 * Holds the collection screen's state: optional episode data, a more-like-this section and an
 * extras section, any of which may be null. Each section is a list of title and asset items.
 * canShowAsset decides from the asset items alone whether a section is shown, and upcoming content
 * needs more of them.
 */
package app.collection.model

import com.selnelix.domain.common.AssetAccessRight
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import pdp.series.ContentSection
import pdp.series.Episode
import pdp.series.Season

data class CollectionsData(
    val episodes: EpisodesData?,
    val moreLikeThisItems: CollectionSection.MoreLikeThisSection?,
    val extras: CollectionSection.ExtrasSection?,
) {
    data class EpisodesData(
        val title: String? = null,
        val seasonList: List<Season>? = null,
        val loadedSeasons: Set<String> = emptySet(),
        val freeEpisodesList: List<Episode>? = null,
        val freeEpisodesCount: Int? = null,
        val accessRight: AssetAccessRight? = null,
        val reverseOrder: Boolean = false,
        val seasonSelectorList: List<SeasonSelector> = emptyList(),
        val selectedSeason: Season? = null,
        val selectedEpisode: Episode? = null,
        val episodeList: List<PdpEpisodeUiModel> = emptyList(),
        val isSample: Boolean = false,
    ) {
        /**
         * Seasons are keyed by identifier, falling back to type when the identifier is null. A
         * null season, or one lacking both, gives false because the set holds only non-null
         * strings.
         */
        fun isSeasonLoaded(season: Season?): Boolean =
                loadedSeasons.contains(season?.identifier ?: season?.type)
    }

    sealed class CollectionSection {
        abstract val items: List<SectionItem>

        data class MoreLikeThisSection(
            override val items: List<SectionItem>
        ) : CollectionSection()

        data class ExtrasSection(
            override val items: List<SectionItem>,
            val title: String,
            val type: ContentSection?,
        ) : CollectionSection()

        // True when the section holds exactly one asset and that asset is not the given one.
        private fun matchesSoleAsset(assetUUID: String): Boolean =
            items.filterIsInstance<SectionItem.AssetItem>().size == 1 &&
                    items.filterIsInstance<SectionItem.AssetItem>().none { it.item.uuid == assetUUID }

        /**
         * Because && binds tighter than ||, this reads: any asset and not upcoming, or upcoming
         * with two or more assets, or upcoming with one asset other than assetUUID. For example,
         * upcoming with a single asset whose uuid equals assetUUID gives false, and title items
         * alone always give false.
         */
        fun canShowAsset(isUpcoming: Boolean, assetUUID: String): Boolean =
            items.any { it is SectionItem.AssetItem } && !isUpcoming ||
                    (isUpcoming && items.filterIsInstance<SectionItem.AssetItem>().size > 1) ||
                    (isUpcoming && matchesSoleAsset(assetUUID))

        sealed class SectionItem {
            data class TitleItem(
                val title: String,
            ) : SectionItem()

            data class AssetItem(
                val item: CollectionAssetUiModel,
                val position: Int,
            ) : SectionItem()
        }
    }
}
