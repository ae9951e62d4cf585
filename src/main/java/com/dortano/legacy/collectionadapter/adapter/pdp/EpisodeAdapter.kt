package com.dortano.legacy.collectionadapter.adapter.pdp

import app.catalog2.Episode as CatalogEpisode
import assets.format
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import pdp.series.Episode

/**
 * Turns a catalog episode into the details-page episode (in no file; written from
 * CompositeItemBasicDetailsAdapter's call, with the fields both models name alike, as
 * SeriesAdapter maps a series' episodes; `map` from SeasonAdapter's call).
 */
internal class EpisodeAdapter {

    fun toItemBasicDetails(episode: CatalogEpisode): ItemBasicDetails = map(episode)

    /** The details-page episode (a season's episodes, SeasonAdapter). */
    fun map(episode: CatalogEpisode): Episode = Episode(
        contentId = episode.id,
        providerSeriesId = episode.providerSeriesId,
        providerVariantId = episode.providerVariantId,
        channelName = episode.channel?.name.orEmpty(),
        classification = episode.classification.orEmpty(),
        contentSegments = episode.contentSegments.orEmpty(),
        episodeName = episode.episodeName,
        episodeTitle = episode.episodeTitle,
        number = episode.number ?: 0,
        seasonNumber = episode.seasonNumber ?: 0,
        seriesId = episode.seriesId,
        seriesName = episode.seriesName.orEmpty(),
        streamPosition = episode.streamPosition ?: 0,
        isAvailable = episode.format?.availability?.available == true,
        synopsisLong = episode.synopsisLong.orEmpty(),
        title = episode.title.orEmpty(),
        type = episode.type.value,
        programmeUuid = episode.programmeUuid,
        sectionNavigation = episode.sectionNavigation,
        providerId = episode.providerId,
    )
}
