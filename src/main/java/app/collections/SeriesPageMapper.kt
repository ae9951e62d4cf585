/*
 * Builds page collections data for a series. Recommendations and collection rails go through the
 * injected mappers, and, unlike the programme, channel and live event mappers, it also fills
 * episode data from the series.
 */
package app.collections

import app.collection.model.CollectionsData
import com.dortano.core.common.Converter2
import pdp.series.CollectionRail
import pdp.series.Recommendation
import pdp.series.Series

/**
 * Mapper class to map [Series] object to [CollectionsData]
 */
class SeriesPageMapper(
    private val recommendationsMapper: Converter2<List<Recommendation>, CollectionsData.CollectionSection.MoreLikeThisSection>,
    private val collectionItemMapper: Converter2<CollectionRail, List<CollectionsData.CollectionSection.SectionItem>>,
) : Converter2<Series, CollectionsData> {

    override fun convert(value: Series): CollectionsData {
        // Left null when the series has no recommendations list; an empty list is still mapped.
        val moreLikeThisItems = value.recommendations?.let { recommendationsMapper.convert(it) }

        // Always created, even when the series has no collections.
        val extras = CollectionsData.CollectionSection.ExtrasSection(
            items = value.collections.mapAll(collectionItemMapper),
            title = value.collectionsTitle,
            type = value.collectionsType,
        )

        // Copies the series title, seasons, free episodes and their count, access right, ordering
        // flag and sample flag across unchanged, so any ordering or filtering happens wherever
        // these values are read.
        val episodes = CollectionsData.EpisodesData(
            title = value.title,
            seasonList = value.seasons,
            freeEpisodesList = value.freeEpisodes,
            freeEpisodesCount = value.freeEpisodesCount,
            accessRight = value.accessRight,
            reverseOrder = value.reverseOrder,
            isSample = value.isSample,
        )

        return CollectionsData(
            episodes = episodes,
            moreLikeThisItems = moreLikeThisItems,
            extras = extras,
        )
    }
}
