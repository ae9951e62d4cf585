/*
 * Converts a collection asset into the player's VideoMetaData for playback of downloaded content.
 */
package com.dortano.legacy.monolith.downloads.mappers

import com.selnelix.player.model.VideoMetaData
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import text.x0
import streams.StreamType

/**
 * Nullable ids and strings default to empty, and a missing startOfCredits or duration defaults to
 * 0L. Episode and season numbers become strings, or stay null. Advisory and ratings are copied
 * into new ArrayLists. episodeId takes id whenever x0() holds for nodeId. showSubscriptionDetails
 * is always true.
 */
fun CollectionAssetUiModel.toVideoMetaData() = VideoMetaData(
    assetId = contentId.orEmpty(),
    title = title,
    seriesTitle = seriesName,
    rating = classification.orEmpty(),
    providerVariantId = providerVariantId.orEmpty(),
    seasonId = seriesId,
    endpoint = endpoint,
    synopsis = synopsis,
    announceTitle = itemTitle,
    currentEpisodeTitle = episodeName,
    seasonSlug = providerSeriesId.orEmpty(),
    startOfCredits = startOfCredits ?: 0L,
    episodeNumber = episodeNumber?.toString(),
    totalDurationInMilliseconds = durationInMilliseconds ?: 0L,
    advisory = advisory?.toCollection(ArrayList()),
    dynamicContentRatings = dynamicContentRatings?.let { ArrayList(it) },
    showSubscriptionDetails = true,
    targetAudience = targetAudience,
    classification = certificate,
    pdpEndpoint = pdpEndpoint,
    episodeId = if (nodeId.x0()) id else nodeId,
    seasonNumber = seasonNumber?.toString(),
    skipIntroMarkers = skipIntroMarkers,
    streamType = StreamType.DOWNLOADS,
)
