package app.content.mapper

import app.catalog.model.Image
import app.catalog.model.Image.ImageArea.Tile
import app.catalog.model.Image.ImageArea.Tile34
import app.catalog.model.Image.ImageAreaOption.None
import app.catalog.model.Image.ImageType.TitleArt169
import app.catalog.model.ImageTemplate.Theme.Dark
import app.catalog.model.Programme
import app.collections.ui.CollectionMeta.LinkId
import app.tiles3.ProgrammeContinueWatchingTile169UiModel
import app.tiles3.ProgrammeContinueWatchingTileUiModel
import app.tiles3.TileUiModel
import app.tiles3.VodTile169UiModel
import app.tiles3.VodTileUiModel
import ui.common.AgeRatingUiModel

/**
 * Only ContinueWatching links, including neither null nor other ids, get the progress tiles; every
 * other link, null included, goes through the layout mapping.
 */
internal fun Programme.mapForLink(
    linkId: LinkId?,
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
    isOverrideTileImageEnabled: Boolean,
    areaOption: Image.ImageAreaOption,
): TileUiModel = when (linkId) {
    LinkId.ContinueWatching -> mapEntry(
        programme = this,
        isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
        showMoreOptions = showMoreOptions,
        fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
        isOverrideTileImageEnabled = isOverrideTileImageEnabled,
        areaOption = areaOption,
    )

    else -> mapByLayout(
        programme = this,
        isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
        showMoreOptions = showMoreOptions,
        fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
        isOverrideTileImageEnabled = isOverrideTileImageEnabled,
        areaOption = areaOption,
    )
}

private fun mapEntry(
    programme: Programme,
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
    isOverrideTileImageEnabled: Boolean,
    areaOption: Image.ImageAreaOption,
): TileUiModel = when (isPortraitTileRatioEnabled) {
    // Portrait continue-watching tiles ignore the override flag and area option, always taking the
    // Tile34 image with no area option.
    true -> mapHorizontalItem(programme, showMoreOptions, fallbackBackgroundImageUrl)
    false -> mapCollectionItem(programme, fallbackBackgroundImageUrl, isOverrideTileImageEnabled, areaOption)
}

private fun mapByLayout(
    programme: Programme,
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
    isOverrideTileImageEnabled: Boolean,
    areaOption: Image.ImageAreaOption,
): TileUiModel = when (isPortraitTileRatioEnabled) {
    // Portrait tiles use the Tile34 area image regardless of the override flag, so override errors
    // are not collected on this path.
    true -> mapCompactItem(programme, showMoreOptions, fallbackBackgroundImageUrl)
    false -> mapShelfItem(programme, fallbackBackgroundImageUrl, isOverrideTileImageEnabled, areaOption)
}

private fun mapCompactItem(
    programme: Programme,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
): VodTileUiModel {
    // The render hint of the same image supplies the fallback title, so the title fallback and the
    // background image come from one source.
    val hint = findAreaImage(programme.imagesByArea, Tile34, None)
    return VodTileUiModel(
        id = programme.slug.toUi(),
        trackingMetadata = programme.trackingMetadata.toTypeUsage(hint?.typesUsed),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            primary = hint?.url,
            fallback = listOf(fallbackBackgroundImageUrl),
        ),
        title = programme.title,
        fallbackTitle = hint?.renderHint?.fallbackTitle,
        tuneInBadge = programme.badging?.tuneInBadging?.toLabel(needLivePrefix = true),
        showPremiumBadge = !programme.metadata.isFree,
        moreOptions = showMoreOptions,
    )
}

private fun mapHorizontalItem(
    programme: Programme,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
): ProgrammeContinueWatchingTileUiModel {
    val hint = findAreaImage(programme.imagesByArea, Tile34, None)
    return ProgrammeContinueWatchingTileUiModel(
        id = programme.slug.toUi(),
        trackingMetadata = programme.trackingMetadata.toTypeUsage(hint?.typesUsed),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            primary = hint?.url,
            fallback = listOf(fallbackBackgroundImageUrl),
        ),
        title = programme.title,
        streamPosition = programme.metadata.runtime.duration,
        duration = programme.duration,
        availabilityInfo = programme.formats?.selectFormat()?.availability?.toBadge(),
        moreOptions = showMoreOptions,
        showPremiumBadge = !programme.metadata.isFree,
        ageRating = AgeRatingUiModel(
            display = programme.ageRating?.display,
            pictogram = programme.ageRating?.pictogram,
        ),
        showCyviZa = !programme.isHideOfferEnd,
    )
}

private fun mapShelfItem(
    programme: Programme,
    fallbackBackgroundImageUrl: String,
    isOverrideTileImageEnabled: Boolean,
    areaOption: Image.ImageAreaOption,
) = run {
    // The override flag decides the image source: the Tile area list with the given option, or the
    // type map through the landscape-or-tile pick.
    val imageHint = resolveImage(
        programme.images, programme.imagesByArea,
        isOverrideTileImageEnabled, areaOption,
    )
    VodTile169UiModel(
        id = programme.slug.toUi(),
        trackingMetadata = programme.trackingMetadata.toTypeUsage(
            if (isOverrideTileImageEnabled) imageHint?.typesUsed
            else imageHint?.type?.value?.let { listOf(it) },
        ),
        imageErrors = programme.imagesByArea.collectImageOverrideErrors(
            isOverrideTileImageEnabled, Tile, areaOption, programme.slug,
        ),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            primary = imageHint?.url,
            fallback = listOf(fallbackBackgroundImageUrl),
        ),
        overlayImage = if (isOverrideTileImageEnabled) {
            // An area image becomes the overlay only when its type is TitleArt169; any other type
            // leaves the overlay null instead of reusing the background.
            findAreaImage(programme.imagesByArea, Tile, areaOption)
                ?.takeIf { it.type == TitleArt169 }
                ?.url
        } else {
            // Without overrides the overlay is looked up by type directly and can be present even
            // when the background came from a different type.
            programme.images[TitleArt169]?.url
        },
        title = programme.title,
        channelLogo = programme.channel
            ?.logos?.get(Dark)
            ?.template,
        channelTitle = programme.channel
            ?.name,
        tuneInBadge = programme.badging
            ?.tuneInBadging
            ?.toLabel(),
        showPremiumBadge = !programme.metadata.isFree,
        metadata = VodTile169UiModel.MovieMetadata(
            iconImage = programme.criticsRating?.iconType.mapTileType(),
            fallbackIconImage = programme.criticsRating?.iconUrl,
            rating = programme.criticsRating?.filteredRating,
            genres = resolveTagText(programme.genreList, programme.placementTags),
            year = programme.year,
        ),
    )
}

/**
 * Shares image resolution, tracking and error rules with mapShelfItem, adding stream position,
 * duration, age rating and expiry badge.
 */
private fun mapCollectionItem(
    programme: Programme,
    fallbackBackgroundImageUrl: String,
    isOverrideTileImageEnabled: Boolean,
    areaOption: Image.ImageAreaOption,
) = run {
    // Availability comes from the format chosen by selectFormat; no formats means no availability
    // badge.
    val format = programme.formats?.selectFormat()?.availability
    val imageHint = resolveImage(
        programme.images, programme.imagesByArea,
        isOverrideTileImageEnabled, areaOption,
    )
    ProgrammeContinueWatchingTile169UiModel(
        id = programme.slug.toUi(),
        trackingMetadata = programme.trackingMetadata.toTypeUsage(
            if (isOverrideTileImageEnabled) imageHint?.typesUsed
            else imageHint?.type?.value?.let { listOf(it) },
        ),
        imageErrors = programme.imagesByArea.collectImageOverrideErrors(
            isOverrideTileImageEnabled, Tile, areaOption, programme.slug,
        ),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            primary = imageHint?.url,
            fallback = listOf(fallbackBackgroundImageUrl),
        ),
        title = programme.title,
        channelLogo = programme.channel
            ?.logos?.get(Dark)
            ?.template,
        channelSlug = programme.channel
            ?.name,
        showPremiumBadge = !programme.metadata.isFree,
        streamPosition = programme.metadata.runtime.duration,
        duration = programme.duration,
        metadata = ProgrammeContinueWatchingTile169UiModel.Metadata(
            fallbackIconImage = programme.criticsRating?.iconUrl,
            rating = programme.criticsRating?.filteredRating,
            genres = resolveTagText(programme.genreList, programme.placementTags),
            year = programme.year,
            ageRating = AgeRatingUiModel(
                display = programme.ageRating?.display,
                pictogram = programme.ageRating?.pictogram,
            ),
        ),
        availabilityInfo = format?.toBadge(),
        showCyviZa = !programme.isHideOfferEnd,
    )
}

/**
 * Returns null when the chosen source has no matching image, leaving the tile on its fallback URL.
 */
private fun resolveImage(
    imagesByType: Map<Image.ImageType, Image>,
    imagesByArea: Map<Image.ImageArea, List<Image>>,
    isOverrideTileImageEnabled: Boolean,
    areaOption: Image.ImageAreaOption,
): Image? = when {
    isOverrideTileImageEnabled -> findAreaImage(imagesByArea, Tile, areaOption)
    else -> pickLandscapeOrTileImage(imagesByType)
}
