/*
 * Maps a catalog series to the details-page Series, turning null flags into false and null text
 * into empty strings. Seasons go through SeasonAdapter.map one at a time. The first episode and
 * the free episodes go through toEpisode, which lends each episode the series' id and title when
 * the episode lacks its own.
 */
package com.dortano.legacy.collectionadapter.adapter.pdp

import app.catalog2.Episode as CatalogEpisode
import app.catalog2.Series as CatalogSeries
import com.dortano.legacy.collectionadapter.adapter.AdapterUtils
import pdp.series.Episode
import pdp.series.Series

/**
 * Turns a catalog series into the details-page series, with its first and free episodes; its id
 * the catalog id and its endpoint its slug's path (as ProgrammeAdapter's), which the details page needs;
 * its seasons through the season adapter (the page's season list).
 */
class SeriesAdapter internal constructor(private val adapterUtils: AdapterUtils, private val seasonAdapter: SeasonAdapter) {

    /**
     * Only the head of firstEpisode is used: [e1, e2] gives e1, while an empty or null list gives
     * null. A null seasons list stays null; otherwise it is copied into an ArrayList. Genres
     * without a title are dropped. Titles are trimmed, so "  Foo " becomes "Foo" and null becomes
     * empty.
     */
    suspend fun toSeries(series: CatalogSeries): Series = Series(
        contentId = series.id,
        providerSeriesId = series.providerSeriesId,
        seriesUuid = series.seriesUuid.orEmpty(),
        identifier = series.id,
        endpoint = adapterUtils.buildSlugPath(series.slug),
        title = series.title?.trim().orEmpty(),
        synopsisLong = series.synopsisLong?.trim(),
        channelName = series.channel?.name.orEmpty(),
        contentSegments = series.contentSegments.orEmpty(),
        genreList = series.genres?.mapNotNull { it.title },
        availableSeasonCount = series.seasonCount,
        seasons = series.seasons?.map { seasonAdapter.map(it) }?.let { ArrayList(it) },
        firstEpisode = series.firstEpisode?.firstOrNull()?.let { toEpisode(it, series) },
        freeEpisodes = series.freeEpisodes?.map { toEpisode(it, series) },
        freeEpisodesCount = series.freeEpisodesCount,
        isSample = series.sampleContent,
        kidsContent = series.isKidsContent == true,
        marketingMessage = series.marketingMessage,
        reverseOrder = series.reverseOrder == true,
        upcoming = series.upcoming == true,
    )

    /**
     * An episode with no seriesId inside series "s1" gets "s1", and an episode with no seriesName
     * gets the series title. A missing number, season number or stream position becomes 0.
     */
    private fun toEpisode(episode: CatalogEpisode, series: CatalogSeries): Episode = Episode(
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
        seriesId = episode.seriesId ?: series.id,
        seriesName = episode.seriesName ?: series.title.orEmpty(),
        streamPosition = episode.streamPosition ?: 0,
        synopsisLong = episode.synopsisLong.orEmpty(),
        title = episode.title.orEmpty(),
        providerId = episode.providerId,
    )
}
