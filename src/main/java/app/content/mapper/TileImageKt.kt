/*
 * Turns catalog images into background image slots for showcase and live-event tiles. For each
 * size class, compact and medium, a builder makes an ordered source list: matching images in the
 * given priority order, skipping empty URLs, then the caller's final fallback URL if it is not
 * empty. The first source becomes the main slot and the rest become that class's fallback URL
 * list. The override path is different: its main slots come from the hero areas, filtered by area
 * option, and every type-based source is kept as a fallback. collectImageOverrideErrors reports
 * when those areas lack the expected images.
 */
package app.content.mapper

import app.catalog.model.Image
import app.catalog.model.Image.ImageArea
import app.catalog.model.Image.ImageAreaOption
import app.catalog.model.Image.ImageType
import app.tiles3.LiveEventTileUiModel
import app.tiles3.ShowcaseTileUiModel
import com.dortano.core.common.extensions.isNotNullOrEmpty
import ui.common.OverrideImageError

/**
 * Landscape wins over Tile, and null is returned when neither key exists. A Landscape entry is
 * returned even if its url is empty.
 */
internal fun Map<ImageType, Image>.pickLandscapeOrTileImage(): Image? {
    val landscapeImage = get(key = ImageType.Landscape) ?: get(key = ImageType.Tile)
    return landscapeImage
}

// Prefers an image of the area matching the option, otherwise the first image of that area.
internal fun Map<ImageArea, List<Image>>.findImage(
    area: ImageArea,
    areaOption: ImageAreaOption = ImageAreaOption.None,
): Image? {
    // Returns null when the area key is absent or its list is empty. With the default None option,
    // an image tagged None wins over any earlier image with another option.
    return get(key = area)?.firstOrNull { it.areaOption == areaOption } ?: get(key = area)?.firstOrNull()
}

/**
 * Ordered image types to try for each size class. The list order is the priority order used by
 * buildTypeSourceList.
 */
internal data class ShowcaseCarouselImages(
    val compact: List<ImageType>,
    val medium: List<ImageType>,
)

fun Map<ImageArea, List<Image>>.collectImageOverrideErrors(
    isOverrideTileImageEnabled: Boolean,
    area: ImageArea,
    areaOption: ImageAreaOption,
    tileId: String,
): Set<OverrideImageError> {
    /**
     * When overriding is off, no checks run and no errors are reported.
     */
    if (!isOverrideTileImageEnabled) return emptySet()

    val errorSet = mutableSetOf<OverrideImageError>()

    when (areaOption) {
        ImageAreaOption.None -> {
            // The None case fails only when the area is missing or holds no images. It does not
            // look at the images' URLs or options.
            if (get(key = area).isNullOrEmpty()) {
                errorSet.add(
                    element = OverrideImageError(
                        type = OverrideImageError.OverrideErrorType.NoImageAreaError,
                        imageArea = area.name,
                        tileId = tileId,
                    ),
                )
            }
        }

        ImageAreaOption.Override -> {
            // The Override case needs at least one image in the area tagged Override. Images with
            // other options do not satisfy it. Only one branch runs, so the returned set holds at
            // most one error.
            if (get(key = area)?.find { it.areaOption == areaOption } == null) {
                errorSet.add(
                    element = OverrideImageError(
                        type = OverrideImageError.OverrideErrorType.NoImageOverrideError,
                        imageArea = area.name,
                        tileId = tileId,
                    ),
                )
            }
        }
    }

    return errorSet.toSet()
}

/**
 * Asset layout: compact tries NonTitleArt34, Scene34, Portrait, Landscape, then Tile. Medium tries
 * Landscape, then NonTitleArt169.
 */
internal fun createAssetLayoutTypes(): ShowcaseCarouselImages = ShowcaseCarouselImages(
    compact = listOf(
        ImageType.NonTitleArt34,
        ImageType.Scene34,
        ImageType.Portrait,
        ImageType.Landscape,
        ImageType.Tile,
    ),
    medium = listOf(ImageType.Landscape, ImageType.NonTitleArt169),
)

/**
 * Non-asset layout: compact has only Scene34. Medium tries RailBackground, then Tile.
 */
internal fun createNonAssetLayoutTypes(): ShowcaseCarouselImages = ShowcaseCarouselImages(
    compact = listOf(ImageType.Scene34),
    medium = listOf(ImageType.RailBackground, ImageType.Tile),
)

internal fun Map<ImageArea, Image>.buildShowcaseSlots(
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
): ShowcaseTileUiModel.BackgroundImages = buildSlotImages(
    compact = listOf(ImageArea.Showcase34),
    medium = listOf(ImageArea.Showcase),
    finalFallbackCompact = portraitTileFallbackBackgroundImageUrl,
    finalFallbackMedium = landscapeTileFallbackBackgroundImageUrl,
)

/**
 * Example: compact areas are [Showcase34], that area's image has url "a", and the final fallback
 * is "f". The sources are [a, f], so compact is a and the compact fallbacks are [f]. If that image
 * is missing, compact becomes f and the fallbacks are empty. If both are missing, compact is null.
 */
internal fun Map<ImageArea, Image>.buildSlotImages(
    compact: List<ImageArea>,
    medium: List<ImageArea>,
    finalFallbackCompact: String?,
    finalFallbackMedium: String?,
): ShowcaseTileUiModel.BackgroundImages {
    val compactSources = buildSourceList(compact, finalFallbackCompact)
    val mediumSources = buildSourceList(medium, finalFallbackMedium)

    return ShowcaseTileUiModel.BackgroundImages(
        compact = compactSources.firstOrNull(),
        medium = mediumSources.firstOrNull(),
        fallbacks = ShowcaseTileUiModel.BackgroundImages.Fallbacks(
            compact = compactSources.drop(1).mapNotNull { it.url },
            medium = mediumSources.drop(1).mapNotNull { it.url },
        ),
    )
}

internal fun Map<ImageArea, List<Image>>.buildShowcaseAreaSlots(
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
): ShowcaseTileUiModel.BackgroundImages = buildAreaSlots(
    compact = listOf(ImageArea.Showcase34),
    medium = listOf(ImageArea.Showcase),
    finalFallbackCompact = portraitTileFallbackBackgroundImageUrl,
    finalFallbackMedium = landscapeTileFallbackBackgroundImageUrl,
)

/**
 * Unlike buildSlotImages, this adds every image of each area, not one per area. A single area with
 * several images can therefore fill both the main slot and the fallbacks.
 */
private fun Map<ImageArea, List<Image>>.buildAreaSlots(
    compact: List<ImageArea>,
    medium: List<ImageArea>,
    finalFallbackCompact: String?,
    finalFallbackMedium: String?,
): ShowcaseTileUiModel.BackgroundImages {
    val compactSources = buildAreaSourceList(compact, finalFallbackCompact)
    val mediumSources = buildAreaSourceList(medium, finalFallbackMedium)
    return ShowcaseTileUiModel.BackgroundImages(
        compact = compactSources.firstOrNull(),
        medium = mediumSources.firstOrNull(),
        fallbacks = ShowcaseTileUiModel.BackgroundImages.Fallbacks(
            compact = compactSources.drop(1).mapNotNull { it.url },
            medium = mediumSources.drop(1).mapNotNull { it.url },
        ),
    )
}

internal fun Map<ImageType, Image>.buildTileSlots(
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
    isAsset: Boolean = true,
): LiveEventTileUiModel.BackgroundImages {
    // isAsset chooses which type layout is tried. The two layouts differ in both order and
    // members.
    val layout = if (isAsset) createAssetLayoutTypes() else createNonAssetLayoutTypes()
    return buildTypeSlots(
        compact = layout.compact,
        medium = layout.medium,
        finalFallbackCompact = portraitTileFallbackBackgroundImageUrl,
        finalFallbackMedium = landscapeTileFallbackBackgroundImageUrl,
    )
}

internal fun Map<ImageArea, List<Image>>.buildOverrideTileSlots(
    images: Map<ImageType, Image>,
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
    isAsset: Boolean = true,
    isOverrideTileImageEnabled: Boolean = false,
    areaOption: ImageAreaOption = ImageAreaOption.None,
): LiveEventTileUiModel.BackgroundImages {
    val layout = if (isAsset) createAssetLayoutTypes() else createNonAssetLayoutTypes()
    // With overriding off, the receiver area map is not used at all, and the result matches
    // images.buildTypeSlots.
    return if (isOverrideTileImageEnabled) {
        buildOverrideSlots(
            compact = ImageArea.HeroArea34,
            medium = ImageArea.HeroArea,
            images = images,
            fallbackCompactTypes = layout.compact,
            fallbackMediumTypes = layout.medium,
            finalFallbackCompact = portraitTileFallbackBackgroundImageUrl,
            finalFallbackMedium = landscapeTileFallbackBackgroundImageUrl,
            areaOption = areaOption,
        )
    } else {
        images.buildTypeSlots(
            compact = layout.compact,
            medium = layout.medium,
            finalFallbackCompact = portraitTileFallbackBackgroundImageUrl,
            finalFallbackMedium = landscapeTileFallbackBackgroundImageUrl,
        )
    }
}

// Main images come from the override areas; every type-based source is kept as a fallback.
private fun Map<ImageArea, List<Image>>.buildOverrideSlots(
    compact: ImageArea,
    medium: ImageArea,
    images: Map<ImageType, Image>,
    fallbackCompactTypes: List<ImageType>,
    fallbackMediumTypes: List<ImageType>,
    finalFallbackCompact: String?,
    finalFallbackMedium: String?,
    areaOption: ImageAreaOption,
): LiveEventTileUiModel.BackgroundImages {
    // These type-based lists are not split: every entry, including the final fallback URL, becomes
    // a fallback.
    val compactSources = images.buildTypeSourceList(fallbackCompactTypes, finalFallbackCompact)
    val mediumSources = images.buildTypeSourceList(fallbackMediumTypes, finalFallbackMedium)

    // If the area has no image, the main slot is still a non-null object with a null url and null
    // typesUsed. Renderers then depend on the fallbacks.
    val compactAreaImage = findImage(area = compact, areaOption = areaOption)
    val compactAreaSource = LiveEventTileUiModel.BackgroundImages.BackgroundImageUrl(
        url = compactAreaImage?.url,
        typesUsed = compactAreaImage?.typesUsed,
    )

    val mediumAreaImage = findImage(area = medium, areaOption = areaOption)
    val mediumAreaSource = LiveEventTileUiModel.BackgroundImages.BackgroundImageUrl(
        url = mediumAreaImage?.url,
        typesUsed = mediumAreaImage?.typesUsed,
    )

    return LiveEventTileUiModel.BackgroundImages(
        compact = compactAreaSource,
        medium = mediumAreaSource,
        fallbacks = LiveEventTileUiModel.BackgroundImages.Fallbacks(
            compact = compactSources.mapNotNull { it.url },
            medium = mediumSources.mapNotNull { it.url },
        ),
    )
}

internal fun Map<ImageType, Image>.buildTypeSlots(
    compact: List<ImageType>,
    medium: List<ImageType>,
    finalFallbackCompact: String?,
    finalFallbackMedium: String?,
): LiveEventTileUiModel.BackgroundImages {
    // Example: medium is [Landscape, NonTitleArt169], only NonTitleArt169 has a url, and the final
    // fallback is null. Then medium is that image and the medium fallbacks are empty.
    val compactSources = buildTypeSourceList(compact, finalFallbackCompact)
    val mediumSources = buildTypeSourceList(medium, finalFallbackMedium)

    return LiveEventTileUiModel.BackgroundImages(
        compact = compactSources.firstOrNull(),
        medium = mediumSources.firstOrNull(),
        fallbacks = LiveEventTileUiModel.BackgroundImages.Fallbacks(
            compact = compactSources.drop(1).mapNotNull { it.url },
            medium = mediumSources.drop(1).mapNotNull { it.url },
        ),
    )
}

internal fun findTitleLogo(
    imagesByArea: Map<ImageArea, List<Image>>,
    images: Map<ImageType, Image>,
    isOverrideTileImageEnabled: Boolean,
): Image? = if (isOverrideTileImageEnabled) {
    // Uses the default None option, so an image tagged None is preferred over the area's first
    // image.
    imagesByArea.findImage(ImageArea.TitleLogo)
} else {
    images[ImageType.TitleLogo]
}

private fun Map<ImageArea, List<Image>>.buildAreaSourceList(
    areas: List<ImageArea>,
    finalFallbackUrl: String?,
): List<ShowcaseTileUiModel.BackgroundImages.BackgroundImageUrl> = buildList {
    // Areas are visited in the given order, and images within an area in list order. That order
    // sets the priority of the sources.
    areas.forEach { area ->
        get(key = area)?.forEach { image ->
            if (image.url.isNotNullOrEmpty()) {
                add(
                    ShowcaseTileUiModel.BackgroundImages.BackgroundImageUrl(
                        url = image.url,
                        typesUsed = image.typesUsed,
                    ),
                )
            }
        }
    }
    // The final fallback always goes last, with null typesUsed, because it does not come from a
    // catalog image.
    if (finalFallbackUrl.isNotNullOrEmpty()) {
        add(ShowcaseTileUiModel.BackgroundImages.BackgroundImageUrl(url = finalFallbackUrl, typesUsed = null))
    }
}

private fun Map<ImageArea, Image>.buildSourceList(
    areas: List<ImageArea>,
    finalFallbackUrl: String?,
): List<ShowcaseTileUiModel.BackgroundImages.BackgroundImageUrl> = buildList {
    areas.forEach { area ->
        this@buildSourceList[area]?.let { image ->
            if (image.url.isNotNullOrEmpty()) {
                add(
                    ShowcaseTileUiModel.BackgroundImages.BackgroundImageUrl(
                        url = image.url,
                        typesUsed = image.typesUsed,
                    ),
                )
            }
        }
    }
    if (finalFallbackUrl.isNotNullOrEmpty()) {
        add(ShowcaseTileUiModel.BackgroundImages.BackgroundImageUrl(url = finalFallbackUrl, typesUsed = null))
    }
}

private fun Map<ImageType, Image>.buildTypeSourceList(
    types: List<ImageType>,
    finalFallbackUrl: String?,
): List<LiveEventTileUiModel.BackgroundImages.BackgroundImageUrl> = buildList {
    types.forEach { type ->
        val url = this@buildTypeSourceList[type]?.url
        if (url.isNotNullOrEmpty()) {
            add(
                LiveEventTileUiModel.BackgroundImages.BackgroundImageUrl(
                    url = url,
                    typesUsed = listOfNotNull(type.value),
                ),
            )
        }
    }
    if (finalFallbackUrl.isNotNullOrEmpty()) {
        add(LiveEventTileUiModel.BackgroundImages.BackgroundImageUrl(url = finalFallbackUrl, typesUsed = null))
    }
}
