/*
 * Turns a Series into a catalogue tile, picking a 3:4 VodTileUiModel or a 16:9 VodTile169UiModel
 * from the portrait-ratio flag. Both paths pass the given fallback background URL as the only
 * fallback. Both take the tracked image types from the image they display, and both show the
 * premium badge when the series metadata lacks content permissions.
 */
package app.content.mapper

import app.catalog.model.Image
import app.catalog.model.ImageTemplate
import app.catalog.model.Series
import app.tiles3.TileUiModel
import app.tiles3.VodTile169UiModel
import app.tiles3.VodTileUiModel

/**
 * The flag alone picks the layout. showMoreOptions reaches only the portrait tile, because the
 * 16:9 model is built without a menu flag.
 */
fun Series.mapPortraitTile(
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
): TileUiModel {
    return when (isPortraitTileRatioEnabled) {
        true -> mapTile34Tile(
            showMoreOptions = showMoreOptions,
            fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
        )

        false -> mapTitleArtTile(
            fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
        )
    }
}

private fun Series.mapTile34Tile(
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
): TileUiModel {
    // When there is no Tile34 entry, the primary URL, the tracked types and the fallback title are
    // all null, so the tile relies on the fallback URL.
    val tile34Image = imagesByArea[Image.ImageArea.Tile34]

    return VodTileUiModel(
        id = id.value.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(
            typesUsed = tile34Image?.typesUsed,
        ),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            url = tile34Image?.url,
            fallbackUrls = listOf(fallbackBackgroundImageUrl),
        ),
        title = title,
        fallbackTitle = tile34Image?.renderHint?.title,
        tuneInBadge = badging?.tuneInBadging?.toLabel(true),
        showPremiumBadge = !metadata.hasContentPermissions,
        moreOptions = showMoreOptions,
    )
}

private fun Series.mapTitleArtTile(
    fallbackBackgroundImageUrl: String,
): TileUiModel {
    // This value supplies the background URL. Tracking calls the same picker again and records
    // that image's type as a one-element list, or null when nothing is picked.
    val landscapeImage = images.pickLandscapeOrTileImage()
    return VodTile169UiModel(
        id = id.value.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(
            typesUsed = images.pickLandscapeOrTileImage()?.type?.value?.let(::listOf),
        ),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            url = landscapeImage?.url,
            fallbackUrls = listOf(fallbackBackgroundImageUrl),
        ),
        titleArtUrl = images[Image.ImageType.TitleArt169]?.url,
        title = title,
        channelLogoUrl = channel
            ?.logos
            ?.get(ImageTemplate.ImageTemplateType.Dark)
            ?.template,
        channelName = channel?.name,
        tuneInBadge = badging?.tuneInBadging?.toLabel(),
        showPremiumBadge = !metadata.hasContentPermissions,
        metadata = VodTile169UiModel.SeriesMetadata(
            ratingIconType = criticsRating?.iconType.mapTileType(),
            ratingIconUrl = criticsRating?.iconUrl,
            rating = criticsRating?.filteredRating,
            category = resolveTagText(genreList, placementTags),
        ),
    )
}
