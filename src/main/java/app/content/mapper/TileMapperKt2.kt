/*
 * Turns a LinearChannel into a live-channel tile, choosing the portrait or 16:9 layout by flag.
 * Both layouts read the channel's schedule item for the image, ids, season and episode numbers and
 * times, and both use the given fallback background URL. Only the portrait tile carries the
 * more-options flag, and only the 16:9 tile carries the channel logo and name.
 */
package app.content.mapper

import app.catalog.model.Image
import app.catalog.model.LinearChannel
import app.tiles3.LinearChannelTile169UiModel
import app.tiles3.LinearChannelTileUiModel
import app.tiles3.TileUiModel
import ui.common.AgeRatingUiModel
import java.time.Instant

/**
 * The parameter order differs from Programme.mapForLink, with the fallback URL before
 * showMoreOptions. The landscape branch never receives showMoreOptions.
 */
internal fun LinearChannel.mapTile(
    isPortraitTileRatioEnabled: Boolean,
    fallbackBackgroundImageUrl: String,
    showMoreOptions: Boolean,
): TileUiModel = when (isPortraitTileRatioEnabled) {
    true -> mapTileWithOptions(this, fallbackBackgroundImageUrl, showMoreOptions)
    false -> mapStandardTile(this, fallbackBackgroundImageUrl)
}

private fun mapStandardTile(
    linearChannel: LinearChannel,
    fallbackBackgroundImageUrl: String,
): TileUiModel {
    // A null schedule item leaves the ids, numbers, image, logo and name null and sets both times
    // to Instant.EPOCH.
    val scheduleItem = linearChannel.scheduleItem
    // The premium badge shows only when upsellBadging.enabled is exactly true; missing badging or
    // a null flag gives false.
    return LinearChannelTile169UiModel(
        id = linearChannel.id.value.toUi(),
        trackingMetadata = linearChannel.trackingMetadata.toTypeUsage(
            scheduleItem?.images?.sixteenByNine?.let {
                // A tracking entry exists only when a 16:9 image URL exists, and that list always
                // names the NonTitleArt169 type.
                listOf(
                    Image.ImageType.NonTitleArt169.value ?: "",
                )
            },
        ),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            url = scheduleItem?.images?.sixteenByNine,
            fallbackUrls = listOf(fallbackBackgroundImageUrl),
        ),
        title = linearChannel.title,
        serviceKey = linearChannel.serviceKey,
        scheduleItemId = scheduleItem?.id,
        seasonNumber = scheduleItem?.seasonNumber,
        episodeNumber = scheduleItem?.episodeNumber,
        channelLogoUrl = scheduleItem?.channelLogo?.urlDark,
        channelName = scheduleItem?.channelName,
        startTime = scheduleItem?.startTime ?: Instant.EPOCH,
        endTime = scheduleItem?.endTime ?: Instant.EPOCH,
        showPremiumBadge = linearChannel.badging?.upsellBadging?.enabled == true,
        ageRating = AgeRatingUiModel(scheduleItem?.ageRating, null),
    )
}

private fun mapTileWithOptions(
    linearChannel: LinearChannel,
    fallbackBackgroundImageUrl: String,
    showMoreOptions: Boolean,
): TileUiModel {
    // The Tile34 placement image supplies both the URL and typesUsed for tracking. It is null when
    // there is no schedule item or no Tile34 entry.
    val image = linearChannel.scheduleItem?.placementImages?.get(Image.ImageArea.Tile34)
    return LinearChannelTileUiModel(
        id = linearChannel.id.value.toUi(),
        trackingMetadata = linearChannel.trackingMetadata.toTypeUsage(image?.typesUsed),
        title = linearChannel.title,
        serviceKey = linearChannel.serviceKey,
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            url = image?.url,
            fallbackUrls = listOf(fallbackBackgroundImageUrl),
        ),
        scheduleItemId = linearChannel.scheduleItem?.id,
        seasonNumber = linearChannel.scheduleItem?.seasonNumber,
        episodeNumber = linearChannel.scheduleItem?.episodeNumber,
        startTime = linearChannel.scheduleItem?.startTime ?: Instant.EPOCH,
        endTime = linearChannel.scheduleItem?.endTime ?: Instant.EPOCH,
        showPremiumBadge = linearChannel.badging?.upsellBadging?.enabled == true,
        moreOptions = showMoreOptions,
        ageRating = AgeRatingUiModel(linearChannel.scheduleItem?.ageRating, null),
    )
}
