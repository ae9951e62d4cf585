/*
 * Turns catalog sections and short-form trailers into Channel2 rails for a detail page. mapPdpList
 * reads only the first collection. It passes each of that collection's sections through map, which
 * fetches the rendered rail and converts its items. It then appends one trailer rail built from
 * CollectionShortFormAdapter output. Section rails and trailer rails both end in the private
 * toCollectionItem conversion, so a change to a field there alters both kinds of rail.
 */
package com.dortano.legacy.collectionadapter.adapter.pdp

import com.dortano.legacy.collectionadapter.adapter.tile.CollectionShortFormAdapter
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.collectionadapter.provider.RailLevelAdapter
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import app.catalog2.Collection2
import app.catalog2.Section
import app.catalog2.ShortForm
import collection.CollectionItem
import pdp.Channel2
import pdp.series.EventTimeInfo

class PdpCollectionItemAdapter(
    private val labels: Labels,
    private val railLevelAdapter: RailLevelAdapter,
    private val collectionShortFormAdapter: CollectionShortFormAdapter,
) {
    /**
     * If fetchRail returns null, or the rail has no items, the result is still a Channel2, with an
     * empty title or an empty item list instead of an error.
     */
    suspend fun map(rail: Section): Channel2 {
        val renderedRail = railLevelAdapter.fetchRail(rail)
        return Channel2(
            title = renderedRail?.title.orEmpty(),
            items = renderedRail?.railItems?.map { it.toCollectionItem() }.orEmpty(),
        )
    }

    suspend fun mapPdpList(
        collections: List<Collection2>,
        trailers: List<ShortForm>,
    ): List<Channel2> {
        // Only the first collection is read, and any later ones are ignored. An empty list or null
        // items yields no section rails. Sections are fetched one after another in list order,
        // because each suspending map call runs inside a plain map.
        val channels = collections.firstOrNull()?.items?.map { item ->
            map(item)
        } ?: listOf()

        // Each trailer keeps its list position as gridIndex, so the third trailer gets 2. itemKey
        // and railEntityId are passed as null. The mapping runs at once, not lazily.
        val trailerDeferred = trailers.mapIndexed { index, element ->
            collectionShortFormAdapter
                .mapItem(
                    shortForm = element,
                    itemKey = null,
                    gridIndex = index,
                    railEntityId = null,
                )
                .toCollectionItem()
        }.let {
            // This rail is built even when trailers is empty. The trailer count goes to the label
            // lookup as an argument, for example 3 for three trailers.
            Channel2(
                title = labels.getString(LabelStringIds.trailersRailTitle, it.size),
                items = it,
            )
        }

        // The trailer rail always comes last, so four section rails give five channels.
        return channels + trailerDeferred
    }

    /**
     * Most fields are copied unchanged, with a few exceptions. A null accessibilityLabel becomes
     * an empty string. durationInMilliseconds is narrowed with toInt. type and channelType are
     * reduced to their value. The image URLs are taken from images, so they are null when images
     * is null. EventTimeInfo is built from preTimeInfo and timeInfo. videoLengthString is the
     * string template of streamType, so a null streamType becomes the text "null".
     */
    @Suppress("CyclomaticComplexMethod")
    private fun CollectionAssetUiModel.toCollectionItem() = CollectionItem(
        accessChannel = accessChannel,
        accessRight = accessRight,
        accessibilityLabel = accessibilityLabel.orEmpty(),
        advisory = advisory,
        airTimestamp = airTimeStamp,
        airingType = airingType,
        assetPdpAvailabilityInfo = assetPdpAvailabilityInfo,
        audioDescription = audioDescription,
        availabilityInfo = availabilityInfo,
        badging = badging,
        billingContent = starringList,
        certificate = certificate,
        channelLogoStyle = channelLogoStyle,
        channelLogoUrlDark = channelLogoUrlDark,
        channelLogoUrlLight = channelLogoUrlLight,
        channelName = channelName,
        classification = classification,
        contentId = contentId,
        criticRatingFilteredPercentage = criticRatingFilteredPercentage,
        criticRatingPercentage = criticRatingPercentage,
        criticsRatingIconUrl = criticRatingIconUrl,
        criticsRatingType = criticRatingIconType,
        displayStartTime = displayStartTime,
        duration = duration,
        durationMilliseconds = durationInMilliseconds?.toInt(),
        dynamicContentRatings = dynamicContentRatings,
        endDateSecondsTimestamp = endDateSecondsTimestamp,
        endpoint = endpoint,
        episodeName = episodeName,
        episodeNumber = episodeNumber,
        episodeTitle = episodeTitle,
        eventDuration = eventDurationInSeconds,
        eventMonthAndDay = eventMonthDay,
        eventStage = eventStage,
        eventStartTime = eventStartTimeInSeconds,
        eventTimeInfo = EventTimeInfo(preTimeInfo, timeInfo),
        fanRatings = fanCriticRatings,
        fanRatingsIcon = fanRatingIconUrl,
        fanRatingsPercentage = fanTomatoRatingPercentage,
        genreList = genreList,
        genre = genre,
        glnSeriesIdentifier = gracenoteSeriesId,
        gracenoteId = gracenoteId,
        id = id,
        imageUrl = images?.landscapeUrl,
        heroArt = images,
        isNow = isNow,
        linkType = linkType,
        nodeId = nodeId,
        nowAndNextUrl = nowAndNextUrl,
        longAvailabilityInfo = longAvailabilityInfo,
        pdpEndpoint = pdpEndpoint,
        pdpEpisodeTitle = pdpEpisodeTitle,
        playerTitleForEpisode = playerTitleForEpisode,
        privacyRestrictions = privacyRestrictions,
        progress = progress,
        providerSeriesId = providerSeriesId,
        providerVariantId = providerVariantId,
        rawDetailedSeason = seasonAsString,
        rawSeasonNumber = seasonNumber,
        sectionNavigation = sectionNavigation,
        seriesId = seriesId,
        seriesName = seriesName,
        seriesUuid = seriesUuid,
        serviceKey = serviceKey,
        shouldShowPremiumIcon = showPremiumBadge,
        skipIntroMarkers = skipIntroMarkers,
        smartCallToAction = smartCallToAction,
        startOfCredits = startOfCredits,
        streamPosition = streamPosition,
        subGenreList = subGenreList,
        synopsis = synopsis,
        targetAudience = targetAudience,
        tileFallbackUrl = tileFallbackUrl,
        tileImageUrl = tileImageUrl,
        title = title,
        titleArtUrl = images?.titleArtUrl,
        titleLogoUrl = images?.titleLogoUrl,
        type = type?.value,
        upcoming = upcoming,
        uuid = uuid,
        videoLengthString = "$streamType",
        year = year,
        channelType = channelType?.value,
    )
}
