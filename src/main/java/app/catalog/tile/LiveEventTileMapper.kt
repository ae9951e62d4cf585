/*
 * Maps a single live event to a portrait Tile34 tile or a 16:9 tile, and derives its stream
 * availability from the stage of the default offer. Both builders compute the placement tag, the
 * live flag and the locked state the same way. The 16:9 tile also prefers title art over the
 * landscape image and adds the channel name, the dark channel logo and the age rating.
 * toBroadcastStatus reads displayStartTime as epoch milliseconds and maps each offer stage to a
 * StreamAvailability type; only Live also gets an end time.
 */
package app.catalog.tile

import java.time.Duration
import java.time.Instant

import com.dortano.feature.account.matchesContentSegments

import ui.common.AgeRatingUiModel

import app.tiles3.SingleLiveEventTile169UiModel
import app.tiles3.SingleLiveEventTileUiModel
import app.tiles3.StreamAvailability
import app.tiles3.TileUiModel
import app.tiles3.TrackableItem

import app.catalog2.ArtworkType
import app.catalog.tile.ArtworkType as ImageType
import app.catalog2.BroadcastState
import app.catalog2.OfferStage
import app.catalog2.SingleLiveEvent

/**
 * Only the portrait flag selects the layout; both branches receive the same content segments.
 */
fun SingleLiveEvent.toTile(
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
    userContentSegments: List<String>
): TileUiModel = when (isPortraitTileRatioEnabled) {
    true -> buildTile34LiveTile(showMoreOptions, fallbackBackgroundImageUrl, userContentSegments)
    false -> buildLiveTile(userContentSegments)
}

private fun SingleLiveEvent.buildTile34LiveTile(
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
    userContentSegments: List<String>
): SingleLiveEventTileUiModel {
    // The fallback URL covers the case where no Tile34 image exists.
    val backgroundImage = images.findByArea(ArtworkType.Tile34)
    val id = TrackableItem.Id(id)
    val backgroundImageUrl = TileUiModel.BackgroundImageUrl(
        url = backgroundImage?.url,
        fallbackUrls = listOf(fallbackBackgroundImageUrl)
    )
    val title = title
    val placementTag = genreList.findPlacementTagText(placementTags)
    val broadcastStatus = toBroadcastStatus()
    // An event with no airing type is treated as live, so only a different explicit state clears
    // the flag.
    val isLive = airingType == null || airingType == BroadcastState.Live
    val isLocked = !tags.matchesContentSegments(userContentSegments)

    return SingleLiveEventTileUiModel(
        id = id,
        trackingMetadata = TrackableItem.TrackingMetadata(
            backgroundImage?.typesUsed,
            styleMap
        ),
        backgroundImageUrl = backgroundImageUrl,
        title = title,
        category = placementTag,
        stage = broadcastStatus,
        isLiveAiring = isLive,
        showPremiumBadge = isLocked,
        moreOptions = showMoreOptions,
        false,
        null
    )
}

/**
 * 16:9 live tile that also carries channel and age-rating details.
 */
private fun SingleLiveEvent.buildLiveTile(userContentSegments: List<String>): SingleLiveEventTile169UiModel {
    // Use the title art when it has a URL, with the landscape image as backup
    val hasTitleArtLogo = !images.findByArtworkType(ImageType.TitleArt169)?.url.isNullOrBlank()
    // With title art, the landscape image becomes the backup; without it, the landscape image is
    // primary and there is no backup.
    val (backgroundImage, backupBackgroundImage) = if (hasTitleArtLogo) {
        val titleArtImage = images.findByArtworkType(ImageType.TitleArt169)
        titleArtImage to images.findByArtworkType(ImageType.Landscape)
    } else {
        images.findByArtworkType(ImageType.Landscape) to null
    }
    val id = TrackableItem.Id(id)
    val backgroundImageUrl = TileUiModel.BackgroundImageUrl(
        url = backgroundImage?.url,
        fallbackUrls = listOfNotNull(backupBackgroundImage?.url)
    )
    val title = title
    val placementTag = genreList.findPlacementTagText(placementTags)
    val broadcastStatus = toBroadcastStatus()
    val isLive = airingType == null || airingType == BroadcastState.Live
    val isLocked = !tags.matchesContentSegments(userContentSegments)

    return SingleLiveEventTile169UiModel(
        id = id,
        trackingMetadata = TrackableItem.TrackingMetadata(
            typesUsed = backgroundImage?.type?.let(::listOf),
            styleMap = styleMap
        ),
        backgroundImageUrl = backgroundImageUrl,
        title = title,
        category = placementTag,
        stage = broadcastStatus,
        isLiveAiring = isLive,
        showPremiumBadge = isLocked,
        channelName = channel?.name,
        channelLogoUrl = channel?.logos?.findImageUrl(ImageTheme.Dark),
        ageRating = AgeRatingUiModel(
            display = ageRating?.display,
            pictogram = ageRating?.pictogram
        )
    )
}

fun SingleLiveEvent.toBroadcastStatus(): StreamAvailability {
    // If there is no info or no default offer, the stage is null and the result is NotApplicable.
    val stage = info?.selectDefault()?.eventStage
    // The start time is read as epoch milliseconds from displayStartTime.
    val startTime = displayStartTime?.let(Instant::ofEpochMilli)

    return when (stage) {
        OfferStage.Live -> {
            // A start t with a duration of 5,400,000 ms ends at t plus 90 minutes; a missing
            // duration makes the end equal the start, and a missing start makes it null.
            val endTime = startTime?.plus(duration?.durationMilliseconds?.let(Duration::ofMillis) ?: Duration.ZERO)
            StreamAvailability.Live(startTime, endTime)
        }

        OfferStage.Replay -> StreamAvailability.Replay(startTime)
        OfferStage.Upcoming -> StreamAvailability.Upcoming(startTime)
        OfferStage.UpcomingReplay -> StreamAvailability.UpcomingReplay(startTime)
        OfferStage.Cancelled -> StreamAvailability.Cancelled(startTime)
        OfferStage.Concluded -> StreamAvailability.Concluded(startTime)
        // Postponed events are shown with the same Delayed state.
        OfferStage.Delayed, OfferStage.Postponed -> StreamAvailability.Delayed(startTime)
        OfferStage.Expired -> StreamAvailability.Expired(startTime)
        else -> StreamAvailability.NotApplicable(startTime)
    }
}
