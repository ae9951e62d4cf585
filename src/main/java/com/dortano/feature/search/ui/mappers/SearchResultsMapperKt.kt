/*
 * Turns a search-result channel into a tile model by picking one schedule event against the clock
 * and copying its data into one of four models. The channel type chooses the event rule: a linear
 * channel shows what airs now or else its last item, and a VOD channel shows what airs now or else
 * the next item to start. The layout flag then chooses between a tile model and a schedule model.
 * The tile model has a Tile34 placement image, a fallback URL and a more-options flag. The
 * schedule model has a 16:9 or landscape image and no fallback. A channel with no qualifying event
 * gives null.
 */
package com.dortano.feature.search.ui.mappers

import app.badging.Image.ImageArea
import app.badging.ChannelItem
import app.badging.ChannelItem.LinearChannel
import app.badging.ChannelItem.VodChannel
import app.badging.LinearChannelScheduleItem
import app.badging.VodChannelScheduleItem
import app.tiles3.LinearChannelTile169UiModel
import app.tiles3.LinearChannelTileUiModel
import app.tiles3.TileUiModel
import app.tiles3.TrackableItem
import app.tiles3.VodChannelTile169UiModel
import app.tiles3.VodChannelTileUiModel
import ui.common.AgeRatingUiModel
import java.time.Clock

fun ChannelItem.toUiModel(clock: Clock,
                          isTileLayout: Boolean,
                          isMoreOptionsEnabled: Boolean,
                          fallbackBackgroundImageUrl: String): TileUiModel? {
    // Covers each ChannelItem kind without an else branch, so a new kind needs a branch here; null
    // from either path means no event was found.
    return when (this) {
        is LinearChannel -> toLiveUiModel(
            linearChannel = this,
            clock = clock,
            isTileLayout = isTileLayout,
            isMoreOptionsEnabled = isMoreOptionsEnabled,
            fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
        )

        is VodChannel -> toVodUiModel(
            vodChannel = this,
            clock = clock,
            isTileLayout = isTileLayout,
            isMoreOptionsEnabled = isMoreOptionsEnabled,
            fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
        )
    }
}

// The item airing now, otherwise the last scheduled one
private fun findCurrentEvent(linearChannel: LinearChannel, clock: Clock): LinearChannelScheduleItem? {
    // The range includes both ends, so at the exact end instant an item still counts as airing. If
    // nothing airs now the last item is used, or null when scheduleItems is empty.
    return linearChannel.scheduleItems.firstOrNull {
        (it.startTime..it.startTime.plus(it.duration)).contains(clock.instant())
    } ?: linearChannel.scheduleItems.lastOrNull()
}

// The item airing now, otherwise the first one that starts later
private fun findCurrentOrNextEvent(vodChannel: VodChannel, clock: Clock): VodChannelScheduleItem? {
    // Example with items 10:00–10:30 and 11:00–12:00: at 10:30 the first still counts as airing,
    // and at 10:45 the second is picked as next. At 12:30 nothing airs or follows, so the result
    // is null, where the linear rule would return the 11:00 item. The later-start match is the
    // first one in list order, which is not necessarily the earliest.
    return vodChannel.scheduleItems.firstOrNull {
        (it.startTime..it.startTime.plus(it.duration)).contains(clock.instant())
    } ?: vodChannel.scheduleItems.firstOrNull { it.startTime > clock.instant() }
}

/**
 * Schedule layout for live channels uses the 16:9 image, the channel logo and name, and an end
 * time computed as start plus duration; no fallback image is given.
 */
private fun mapLiveSchedule(linearChannel: LinearChannel, clock: Clock): LinearChannelTile169UiModel? {
    val event = findCurrentEvent(linearChannel, clock) ?: return null
    return LinearChannelTile169UiModel(
        id = TrackableItem.Id(linearChannel.id.value),
        trackingMetadata = TrackableItem.TrackingMetadata(null, null),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            url = event.data.images?.sixteenByNine
        ),
        serviceKey = linearChannel.serviceKey,
        scheduleItemId = event.name.value,
        title = event.data.title,
        episodeNumber = event.data.episodeNumber,
        seasonNumber = event.data.seasonNumber,
        channelLogoUrl = linearChannel.logo?.dark,
        channelName = linearChannel.name,
        startTime = event.startTime,
        endTime = event.startTime.plus(event.duration),
        showPremiumBadge = linearChannel.badging?.upsellBadging?.enabled == true,
        ageRating = AgeRatingUiModel(event.data.ageRating?.display)
    )
}

/**
 * VOD schedule layout uses the landscape image, takes the channel name from the event's data
 * rather than from the channel, and carries no start or end time.
 */
private fun mapVodSchedule(vodChannel: VodChannel, clock: Clock): VodChannelTile169UiModel? {
    // Null when no item airs now or starts later, including when the list is empty.
    val event = findCurrentOrNextEvent(vodChannel, clock) ?: return null
    return VodChannelTile169UiModel(
        id = TrackableItem.Id(vodChannel.id.value),
        trackingMetadata = TrackableItem.TrackingMetadata(null, null),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            url = event.data.images?.landscape
        ),
        serviceKey = vodChannel.serviceKey,
        scheduleItemId = event.name.value,
        title = event.data.title,
        seriesName = event.data.seriesName,
        seasonNumber = event.data.seasonNumber,
        episodeNumber = event.data.episodeNumber,
        showPremiumBadge = vodChannel.badging?.upsellBadging?.enabled == true,
        channelLogoUrl = vodChannel.logo?.dark,
        channelName = event.data.channel?.name,
        ageRating = AgeRatingUiModel(event.data.ageRating?.display)
    )
}

/**
 * Tile layout for live channels uses the first placement image in the Tile34 area as the
 * background, with the caller's fallback URL as the only fallback entry.
 */
private fun mapLiveTile(
    linearChannel: LinearChannel,
    clock: Clock,
    isMoreOptionsEnabled: Boolean,
    fallbackBackgroundImageUrl: String
): LinearChannelTileUiModel? {
    // Null, and so no tile, if the channel has no schedule items.
    val event = findCurrentEvent(
        linearChannel = linearChannel,
        clock = clock,
    ) ?: return null

    // The age rating here is built from the age value, while the schedule models use the display
    // value.
    return LinearChannelTileUiModel(
        id = TrackableItem.Id(linearChannel.id.value),
        trackingMetadata = TrackableItem.TrackingMetadata(null, null),
        serviceKey = linearChannel.serviceKey,
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            url = event.data.placementImages?.firstOrNull { it.area == ImageArea.Tile34 }?.url,
            fallbackUrls = listOf(fallbackBackgroundImageUrl)
        ),
        scheduleItemId = event.name.value,
        title = event.data.title,
        seasonNumber = event.data.seasonNumber,
        episodeNumber = event.data.episodeNumber,
        startTime = event.startTime,
        endTime = event.startTime.plus(event.duration),
        showPremiumBadge = linearChannel.badging?.upsellBadging?.enabled == true,
        moreOptions = isMoreOptionsEnabled,
        ageRating = AgeRatingUiModel(event.data.ageRating?.age),
    )
}

/**
 * The VOD tile follows the live tile but has a series name and no start or end time.
 */
private fun mapVodTile(
    vodChannel: VodChannel,
    clock: Clock,
    isMoreOptionsEnabled: Boolean,
    fallbackBackgroundImageUrl: String
): VodChannelTileUiModel? {
    // Uses the current-or-next rule, so a channel whose items have all ended gives no tile.
    val event = findCurrentOrNextEvent(
        vodChannel = vodChannel,
        clock = clock,
    ) ?: return null

    // Tracking metadata is left with both values null, as in every model in this file.
    return VodChannelTileUiModel(
        id = TrackableItem.Id(vodChannel.id.value),
        trackingMetadata = TrackableItem.TrackingMetadata(null, null),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            url = event.data.placementImages?.firstOrNull { it.area == ImageArea.Tile34 }?.url,
            fallbackUrls = listOf(fallbackBackgroundImageUrl)
        ),
        serviceKey = vodChannel.serviceKey,
        scheduleItemId = event.name.value,
        title = event.data.title,
        seriesName = event.data.seriesName,
        seasonNumber = event.data.seasonNumber,
        episodeNumber = event.data.episodeNumber,
        showPremiumBadge = vodChannel.badging?.upsellBadging?.enabled == true,
        moreOptions = isMoreOptionsEnabled,
        ageRating = AgeRatingUiModel(event.data.ageRating?.age)
    )
}

private fun toLiveUiModel(
    linearChannel: LinearChannel,
    clock: Clock,
    isTileLayout: Boolean,
    isMoreOptionsEnabled: Boolean,
    fallbackBackgroundImageUrl: String,
): TileUiModel? {
    // True picks the tile model, which gets the more-options flag and the fallback image; false
    // picks the schedule model, which takes only the channel and the clock.
    return when (isTileLayout) {
        true -> mapLiveTile(
            linearChannel = linearChannel,
            clock = clock,
            isMoreOptionsEnabled = isMoreOptionsEnabled,
            fallbackBackgroundImageUrl = fallbackBackgroundImageUrl
        )

        false -> mapLiveSchedule(linearChannel, clock)
    }
}

private fun toVodUiModel(
    vodChannel: VodChannel,
    clock: Clock,
    isTileLayout: Boolean,
    isMoreOptionsEnabled: Boolean,
    fallbackBackgroundImageUrl: String
): TileUiModel? {
    // Same split as the live path, using the VOD models.
    return when (isTileLayout) {
        true -> mapVodTile(
            vodChannel = vodChannel,
            clock = clock,
            isMoreOptionsEnabled = isMoreOptionsEnabled,
            fallbackBackgroundImageUrl = fallbackBackgroundImageUrl
        )

        false -> mapVodSchedule(vodChannel, clock)
    }
}
