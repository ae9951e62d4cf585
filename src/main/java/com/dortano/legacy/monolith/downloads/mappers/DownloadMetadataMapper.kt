/*
 * Converts PDP item details into the metadata saved with a download, choosing the movie or the
 * series shape by whether a provider series id is present. Both shapes copy the same item fields.
 * Only the series path suspends: it reads the first value of the series flow to fill in the series
 * name and page endpoint.
 */
package com.dortano.legacy.monolith.downloads.mappers

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.legacy.collectionadapter.usecase.SeriesFreeEpisodesProvider
import kotlinx.coroutines.flow.firstOrNull

/**
 * The stored metadata of a download started from the PDP: an episode (an asset of a series) is
 * kept as series metadata with its series' name and page, looked up by its provider series id;
 * every other asset as movie metadata.
 */
internal suspend fun ItemBasicDetails.toDownloadMetadata(
    seriesProvider: nm0.a_2<SeriesFreeEpisodesProvider>,
): DownloadItem.DownloadMetadata {
    // Read once into a local so that the check below smart-casts it to a non-null String.
    val providerSeriesId = providerSeriesIdIfAvailable
    // Both null and "" count as no series, so such an item is saved as movie metadata and the
    // provider is never called.
    if (providerSeriesId.isNullOrEmpty()) {
        return DownloadItem.DownloadMetadata.MovieMetadata(
            durationText = itemDuration,
            imageUrl = itemImageUrl,
            endpoint = itemEndpoint,
            titleArtUrl = itemTitleLogoUrl,
            title = itemTitle,
            providerVariantId = itemProviderVariantId,
            dynamicContentRatings = itemDynamicContentRatings,
            advisories = itemAdvisory,
            targetAudience = itemTargetAudience,
            uuid = assetUuid,
            synopsis = itemSynopsis,
            contentSegments = itemContentSegments,
            isKidsContent = isKidsContent,
            identifier = itemContentId,
        )
    }
    // firstOrNull suspends until the flow emits its first value. If the flow completes without
    // one, series is null, and seriesName and pdpEndpoint are saved as null.
    val series = seriesProvider.get().getSeriesFreeEpisodes(providerSeriesId).firstOrNull()
    // The item's own title fills both title and episodeName; the series title goes only into
    // seriesName.
    return DownloadItem.DownloadMetadata.SeriesMetadata(
        durationText = itemDuration,
        imageUrl = itemImageUrl,
        endpoint = itemEndpoint,
        titleArtUrl = itemTitleLogoUrl,
        title = itemTitle,
        providerVariantId = itemProviderVariantId,
        dynamicContentRatings = itemDynamicContentRatings,
        advisories = itemAdvisory,
        targetAudience = itemTargetAudience,
        uuid = assetUuid,
        synopsis = itemSynopsis,
        contentSegments = itemContentSegments,
        episodeName = itemTitle,
        seriesName = series?.title,
        providerSeriesId = providerSeriesId,
        pdpEndpoint = series?.endpoint,
        isKidsContent = isKidsContent,
        identifier = itemContentId,
    )
}
