package app.content.mapper

import app.catalog.model.Image
import app.catalog.model.VodChannel
import app.tiles3.TileUiModel
import app.tiles3.VodChannelTile169UiModel
import app.tiles3.VodChannelTileUiModel
import ui.common.AgeRatingUiModel

/**
 * Landscape 16:9 tile used when the portrait ratio is off; tracking always reports the landscape
 * type, falling back to an empty string when it has no value.
 */
private fun VodChannel.toSmallTile(
    fallbackBackgroundImageUrl: String,
): TileUiModel {
    val model = VodChannelTile169UiModel(
        slug = slug.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(
            typesUsed = listOf(
                Image.ImageType.Landscape.value ?: "",
            ),
        ),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            primary = scheduleItem?.images?.landscape,
            fallback = listOf(fallbackBackgroundImageUrl),
        ),
        title = title3,
        scheduleItemId = scheduleItem?.id,
        secondaryTitle = scheduleItem?.title5,
        seriesName = scheduleItem?.seriesName,
        seasonNumber = scheduleItem?.seasonNumber,
        episodeNumber = scheduleItem?.episodeNumber,
        channelLogoUrl = scheduleItem?.channelLogo?.urlDark,
        channelName = scheduleItem?.channelName,
        ageRating = AgeRatingUiModel(
            ratingCode = scheduleItem?.ageRating,
            pictogram = null,
        ),
        isPremium = badging?.upsellBadging?.enabled == true,
    )
    return model
}

/**
 * Portrait tile built from the schedule item's Tile34 placement image; with no image, tracking
 * gets null types and the fallback URL is shown.
 */
private fun VodChannel.toLargeTile(
    fallbackBackgroundImageUrl: String,
    showMoreOptions: Boolean,
): TileUiModel {
    val image = scheduleItem
        ?.placementImages
        ?.get(Image.ImageArea.Tile34)
    val model = VodChannelTileUiModel(
        slug = slug.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(
            typesUsed = image?.typesUsed,
        ),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            primary = image?.url,
            fallback = listOf(fallbackBackgroundImageUrl),
        ),
        title = title3,
        scheduleItemId = scheduleItem?.id,
        secondaryTitle = scheduleItem?.title5,
        seriesName = scheduleItem?.seriesName,
        seasonNumber = scheduleItem?.seasonNumber,
        episodeNumber = scheduleItem?.episodeNumber,
        ageRating = AgeRatingUiModel(
            ratingCode = scheduleItem?.ageRating,
            pictogram = null,
        ),
        isPremium = badging?.upsellBadging?.enabled == true,
        showOptionsMenu = showMoreOptions,
    )
    return model
}

/**
 * The portrait flag picks the tile shape; only the portrait tile carries the options menu flag.
 */
fun VodChannel.toTile(
    isPortraitTileRatioEnabled: Boolean,
    fallbackBackgroundImageUrl: String,
    showMoreOptions: Boolean,
): TileUiModel = when (isPortraitTileRatioEnabled) {
    true -> toLargeTile(
        fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
        showMoreOptions = showMoreOptions,
    )
    false -> toSmallTile(
        fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
    )
}
