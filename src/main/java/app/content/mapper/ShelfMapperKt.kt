/*
 * Turns a catalog Programme into one of four tile UI models for a shelf. mapForLink picks a branch
 * by link kind: continue-watching links go to mapEntry, and every other kind, null included, goes
 * to mapByLayout. Each of those then splits on the portrait flag. Portrait tiles always look up
 * the Tile34 image with no area option. Landscape tiles go through resolveImage, and the override
 * flag decides that image's source, how tracking metadata is built and where title art comes from.
 * Every tile gets a single-item fallback list holding the given fallback background URL.
 */
package app.content.mapper

import app.catalog.model.Image
import app.catalog.model.Image.ImageArea.Tile
import app.catalog.model.Image.ImageArea.Tile34
import app.catalog.model.Image.ImageAreaOption.None
import app.catalog.model.Image.ImageType.TitleArt169
import app.catalog.model.ImageTemplate.ImageTemplateType.Dark
import app.catalog.model.Programme
import app.collections.ui.CollectionMeta.LinkKind
import app.tiles3.ProgrammeContinueWatchingTile169UiModel
import app.tiles3.ProgrammeContinueWatchingTileUiModel
import app.tiles3.TileUiModel
import app.tiles3.VodTile169UiModel
import app.tiles3.VodTileUiModel
import ui.common.AgeRatingUiModel

/**
 * ContinueWatching with portrait on gives ProgrammeContinueWatchingTileUiModel, and with portrait
 * off ProgrammeContinueWatchingTile169UiModel. Any other link with portrait on gives
 * VodTileUiModel, and with it off VodTile169UiModel. showMoreOptions reaches only the portrait
 * tiles, while isOverrideTileImageEnabled and areaOption reach only the landscape ones.
 */
internal fun Programme.mapForLink(
    linkId: LinkKind?,
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
    isOverrideTileImageEnabled: Boolean,
    areaOption: Image.ImageAreaOption,
): TileUiModel = when (linkId) {
    // Only this exact link kind gets progress data such as stream position and duration; a null
    // linkId falls to the else branch.
    LinkKind.ContinueWatching -> mapEntry(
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
    // The portrait continue-watching tile is not given the override flag or area option, so its
    // image never follows them.
    true -> mapHorizontalItem(programme, showMoreOptions, fallbackBackgroundImageUrl)
    false -> mapCollectionItem(programme, fallbackBackgroundImageUrl, isOverrideTileImageEnabled, areaOption)
}

/**
 * Same portrait/landscape split as mapEntry, but for tiles that carry no playback progress.
 */
private fun mapByLayout(
    programme: Programme,
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
    isOverrideTileImageEnabled: Boolean,
    areaOption: Image.ImageAreaOption,
): TileUiModel = when (isPortraitTileRatioEnabled) {
    true -> mapCompactItem(programme, showMoreOptions, fallbackBackgroundImageUrl)
    false -> mapShelfItem(programme, fallbackBackgroundImageUrl, isOverrideTileImageEnabled, areaOption)
}

/**
 * Unlike the landscape VOD tile, this one has no channel, critics rating or title art, and it
 * passes true to toLabel for the tune-in badge.
 */
private fun mapCompactItem(
    programme: Programme,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
): VodTileUiModel {
    // This single image feeds the background URL, the typesUsed for tracking and the fallbackTitle
    // from its render hint; when none is found, all three are null and only the fallback list
    // holds a URL.
    val hint = programme.imagesByArea.findImage(Tile34, None)
    return VodTileUiModel(
        id = programme.id.value.toUi(),
        trackingMetadata = programme.trackingMetadata.toTypeUsage(hint?.typesUsed),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            url = hint?.url,
            fallbackUrls = listOf(fallbackBackgroundImageUrl),
        ),
        title = programme.title,
        fallbackTitle = hint?.renderHint?.title,
        tuneInBadge = programme.badging?.tuneInBadging?.toLabel(true),
        showPremiumBadge = !programme.metadata.hasContentPermissions,
        moreOptions = showMoreOptions,
    )
}

/**
 * Uses the same image lookup as mapCompactItem, plus stream position, duration, an availability
 * badge from the selected format and an age rating whose two fields are each null when the
 * programme has no rating.
 */
private fun mapHorizontalItem(
    programme: Programme,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
): ProgrammeContinueWatchingTileUiModel {
    val hint = programme.imagesByArea.findImage(Tile34, None)
    return ProgrammeContinueWatchingTileUiModel(
        id = programme.id.value.toUi(),
        trackingMetadata = programme.trackingMetadata.toTypeUsage(hint?.typesUsed),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            url = hint?.url,
            fallbackUrls = listOf(fallbackBackgroundImageUrl),
        ),
        title = programme.title,
        streamPosition = programme.metadata.tileOverlay.streamPosition,
        duration = programme.duration,
        availabilityInfo = programme.formats?.selectFormat()?.availability?.toBadge(),
        moreOptions = showMoreOptions,
        showPremiumBadge = !programme.metadata.hasContentPermissions,
        ageRating = AgeRatingUiModel(
            display = programme.ageRating?.display,
            pictogram = programme.ageRating?.pictogram,
        ),
        showCyviZa = !programme.hideOfferEnd,
    )
}

/**
 * The image is chosen once by resolveImage and drives the background URL and tracking.
 * collectImageOverrideErrors is called whatever the flag, with the flag as its first argument.
 */
private fun mapShelfItem(
    programme: Programme,
    fallbackBackgroundImageUrl: String,
    isOverrideTileImageEnabled: Boolean,
    areaOption: Image.ImageAreaOption,
) = run {
    val imageHint = resolveImage(
        programme.images, programme.imagesByArea,
        isOverrideTileImageEnabled, areaOption,
    )
    // With override on, tracking uses the image's typesUsed; with it off, a one-item list of the
    // image type's value, or null when there is no image or its type has no value. The channel
    // logo is the Dark template and is null if the channel, its logos or that entry is missing.
    VodTile169UiModel(
        id = programme.id.value.toUi(),
        trackingMetadata = programme.trackingMetadata.toTypeUsage(
            if (isOverrideTileImageEnabled) imageHint?.typesUsed
            else imageHint?.type?.value?.let { listOf(it) },
        ),
        overrideImageErrors = programme.imagesByArea.collectImageOverrideErrors(
            isOverrideTileImageEnabled, Tile, areaOption, programme.id.value,
        ),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            url = imageHint?.url,
            fallbackUrls = listOf(fallbackBackgroundImageUrl),
        ),
        titleArtUrl = if (isOverrideTileImageEnabled) {
            // This repeats the lookup resolveImage makes in override mode and keeps the URL only
            // if that image is TitleArt169, so a tile image of any other type yields no title art
            // URL.
            programme.imagesByArea.findImage(Tile, areaOption)
                ?.takeIf { it.type == TitleArt169 }
                ?.url
        } else {
            // Without override, title art is read straight from the by-type map, independent of
            // which image became the background.
            programme.images[TitleArt169]?.url
        },
        title = programme.title,
        channelLogoUrl = programme.channel
            ?.logos?.get(Dark)
            ?.template,
        channelName = programme.channel
            ?.name,
        tuneInBadge = programme.badging
            ?.tuneInBadging
            ?.toLabel(),
        showPremiumBadge = !programme.metadata.hasContentPermissions,
        metadata = VodTile169UiModel.MovieMetadata(
            ratingIconType = programme.criticsRating?.iconType.mapTileType(),
            ratingIconUrl = programme.criticsRating?.iconUrl,
            rating = programme.criticsRating?.filteredRating,
            category = resolveTagText(programme.genreList, programme.placementTags),
            year = programme.year,
        ),
    )
}

/**
 * Shares its image, tracking, override-error and channel handling with mapShelfItem. It adds
 * progress, an age rating, showCyviZa and an availability badge, and it has no tune-in badge or
 * rating icon type.
 */
private fun mapCollectionItem(
    programme: Programme,
    fallbackBackgroundImageUrl: String,
    isOverrideTileImageEnabled: Boolean,
    areaOption: Image.ImageAreaOption,
) = run {
    // This is null when there are no formats or selectFormat returns null, which leaves
    // availabilityInfo null.
    val format = programme.formats?.selectFormat()?.availability
    val imageHint = resolveImage(
        programme.images, programme.imagesByArea,
        isOverrideTileImageEnabled, areaOption,
    )
    ProgrammeContinueWatchingTile169UiModel(
        id = programme.id.value.toUi(),
        trackingMetadata = programme.trackingMetadata.toTypeUsage(
            if (isOverrideTileImageEnabled) imageHint?.typesUsed
            else imageHint?.type?.value?.let { listOf(it) },
        ),
        overrideImageErrors = programme.imagesByArea.collectImageOverrideErrors(
            isOverrideTileImageEnabled, Tile, areaOption, programme.id.value,
        ),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            url = imageHint?.url,
            fallbackUrls = listOf(fallbackBackgroundImageUrl),
        ),
        title = programme.title,
        channelLogoUrl = programme.channel
            ?.logos?.get(Dark)
            ?.template,
        channelName = programme.channel
            ?.name,
        showPremiumBadge = !programme.metadata.hasContentPermissions,
        streamPosition = programme.metadata.tileOverlay.streamPosition,
        duration = programme.duration,
        metadata = ProgrammeContinueWatchingTile169UiModel.Metadata(
            ratingIconUrl = programme.criticsRating?.iconUrl,
            rating = programme.criticsRating?.filteredRating,
            category = resolveTagText(programme.genreList, programme.placementTags),
            year = programme.year,
            ageRating = AgeRatingUiModel(
                display = programme.ageRating?.display,
                pictogram = programme.ageRating?.pictogram,
            ),
        ),
        availabilityInfo = format?.toBadge(),
        showCyviZa = !programme.hideOfferEnd,
    )
}

/**
 * With override on, the image is the Tile area entry for areaOption; otherwise
 * pickLandscapeOrTileImage runs over the by-type map and the area map is ignored.
 */
private fun resolveImage(
    imagesByType: Map<Image.ImageType, Image>,
    imagesByArea: Map<Image.ImageArea, List<Image>>,
    isOverrideTileImageEnabled: Boolean,
    areaOption: Image.ImageAreaOption,
): Image? = when {
    isOverrideTileImageEnabled -> imagesByArea.findImage(Tile, areaOption)
    else -> imagesByType.pickLandscapeOrTileImage()
}
