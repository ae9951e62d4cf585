/*
 * Maps EPG entries to tile UI models, choosing the VOD or linear model type from channelType in
 * each builder. Hero tiles are 16:9 and prefer title art, with landscape art as a backup. Grid
 * tiles use the Tile34 area image. toTileByRatio picks the grid tile when the portrait ratio is
 * enabled and the hero tile otherwise. Every tile shows the premium badge when the content lacks
 * permissions.
 */
package app.content.mapper

import app.catalog.model.ChannelKind
import app.catalog.model.Epg
import app.catalog.model.Image.ImageArea
import app.catalog.model.Image.ImageType
import app.catalog.model.ImageTemplate
import app.tiles3.EpgLinearTile169UiModel
import app.tiles3.EpgLinearTileUiModel
import app.tiles3.EpgVodTile169UiModel
import app.tiles3.EpgVodTileUiModel
import app.tiles3.TileUiModel

fun Epg.toHeroTile(fallbackBackgroundImageUrl: String): TileUiModel {
    // If the title art has a non-empty URL, it becomes the primary image and the landscape image
    // becomes the first fallback. Otherwise landscape is primary and there is no extra fallback.
    // Because listOfNotNull drops a missing landscape URL, the fallbacks are either [landscape,
    // caller fallback] or just [caller fallback].
    val (primaryImage, landscapeImage) = images.run {
        val titleArtImage = get(ImageType.TitleArt169)
        when {
            !titleArtImage?.url.isNullOrEmpty() -> titleArtImage to get(ImageType.Landscape)
            else -> get(ImageType.Landscape) to null
        }
    }

    return when (channelType) {
        // The VOD hero fills seriesName with the title and takes the age rating from the Epg
        // itself.
        ChannelKind.Vod -> EpgVodTile169UiModel(
            id = id.value.toUi(),
            trackingMetadata = trackingMetadata.toTypeUsage(primaryImage?.type?.value?.let(::listOf)),
            serviceKey = serviceKey,
            backgroundImageUrl = TileUiModel.BackgroundImageUrl(
                url = primaryImage?.url,
                fallbackUrls = listOfNotNull(landscapeImage?.url, fallbackBackgroundImageUrl)
            ),
            title = title,
            seriesName = title,
            seasonNumber = seasonNumber,
            episodeNumber = episodeNumber,
            channelLogoUrl = channel?.logos?.get(ImageTemplate.ImageTemplateType.Dark)?.template,
            channelName = channel?.name,
            showPremiumBadge = !metadata.hasContentPermissions,
            ageRating = ageRating?.toImageDetails()
        )

        // The linear hero replaces seriesName with a schedule stage derived from this Epg.
        ChannelKind.Linear -> EpgLinearTile169UiModel(
            id = id.value.toUi(),
            trackingMetadata = trackingMetadata.toTypeUsage(primaryImage?.type?.value?.let(::listOf)),
            serviceKey = serviceKey,
            backgroundImageUrl = TileUiModel.BackgroundImageUrl(
                url = primaryImage?.url,
                fallbackUrls = listOfNotNull(landscapeImage?.url, fallbackBackgroundImageUrl)
            ),
            title = title,
            stage = toScheduleAvailability(),
            seasonNumber = seasonNumber,
            episodeNumber = episodeNumber,
            channelLogoUrl = channel?.logos?.get(ImageTemplate.ImageTemplateType.Dark)?.template,
            channelName = channel?.name,
            showPremiumBadge = !metadata.hasContentPermissions,
            ageRating = ageRating?.toImageDetails()
        )
    }
}

fun Epg.toGridTile(
    fallbackBackgroundImageUrl: String,
    moreOptions: Boolean
): TileUiModel {
    // A missing Tile34 image leaves the URL null, so the caller's fallback is the only backup.
    val image = imagesByArea[ImageArea.Tile34]

    return when (channelType) {
        // Unlike the hero tile, the grid tiles take the age rating from the channel rather than
        // the Epg.
        ChannelKind.Vod -> EpgVodTileUiModel(
            id = id.value.toUi(),
            trackingMetadata = trackingMetadata.toTypeUsage(image?.typesUsed),
            serviceKey = serviceKey,
            backgroundImageUrl = TileUiModel.BackgroundImageUrl(
                url = image?.url,
                fallbackUrls = listOf(fallbackBackgroundImageUrl)
            ),
            title = title,
            seriesName = title,
            seasonNumber = seasonNumber,
            episodeNumber = episodeNumber,
            channelLogoUrl = channel?.logos?.get(ImageTemplate.ImageTemplateType.Dark)?.template,
            channelName = channel?.name,
            ageRating = channel?.ageRating?.toImageDetails(),
            showPremiumBadge = !metadata.hasContentPermissions,
            moreOptions = moreOptions
        )

        // The linear grid tile carries no channel logo or channel name.
        ChannelKind.Linear -> EpgLinearTileUiModel(
            id = id.value.toUi(),
            trackingMetadata = trackingMetadata.toTypeUsage(image?.typesUsed),
            serviceKey = serviceKey,
            backgroundImageUrl = TileUiModel.BackgroundImageUrl(
                url = image?.url,
                fallbackUrls = listOf(fallbackBackgroundImageUrl)
            ),
            title = title,
            stage = toScheduleAvailability(),
            seasonNumber = seasonNumber,
            episodeNumber = episodeNumber,
            ageRating = channel?.ageRating?.toImageDetails(),
            showPremiumBadge = !metadata.hasContentPermissions,
            moreOptions = moreOptions
        )
    }
}

fun Epg.toTileByRatio(
    isPortraitTileRatioEnabled: Boolean,
    fallbackBackgroundImageUrl: String
) = when (isPortraitTileRatioEnabled) {
    // Grid tiles built here never offer more options.
    true -> toGridTile(fallbackBackgroundImageUrl, false)
    false -> toHeroTile(fallbackBackgroundImageUrl)
}
