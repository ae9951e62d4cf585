/*
 * Maps a Collection2 into a Showcase tile, choosing between a playlist tile and a collection hub
 * tile from the collection's render hint. Both builders compute background slots from imagesByArea
 * and the two fallback URLs, and look up the title logo in images. They report the slot and logo
 * image types to the tracking metadata, use the tagline as the synopsis and always leave the age
 * rating empty. The two builders differ only in the model class they construct.
 */
package app.tile

import app.catalog.model.Collection2
import app.catalog.model.Image
import app.content.mapper.buildShowcaseSlots
import app.content.mapper.toLogo
import app.content.mapper.toTypeUsage
import app.content.mapper.toUi
import app.tiles3.ShowcaseCollectionHubTileUiModel
import app.tiles3.ShowcasePlaylistTileUiModel
import app.tiles3.ShowcaseTileUiModel
import collections.cta.CollectionsCtaSetUiModel
import ui.common.AgeRatingUiModel

/**
 * Builds the collection hub tile, which is used whenever autoplay is not explicitly true.
 */
private fun Collection2.buildStandardTile(
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
    ctaSet: CollectionsCtaSetUiModel?
): ShowcaseTileUiModel {
    val backgroundImages = imagesByArea.buildShowcaseSlots(
        portraitTileFallbackBackgroundImageUrl,
        landscapeTileFallbackBackgroundImageUrl
    )
    val titleLogoImage = images[Image.ImageType.TitleLogo]

    return ShowcaseCollectionHubTileUiModel(
        id = id.value.toUi(),
        backgroundImageUrl = backgroundImages,
        ageRating = AgeRatingUiModel(null, null),
        trackingMetadata = trackingMetadata.toTypeUsage(
            typesUsed = buildList {
                // Compact slot types come first, then medium slot types, then the logo type when
                // the logo and its type value both exist. For example, no logo and only a medium
                // slot with one type gives a one-element list.
                backgroundImages.compact?.typesUsed?.let { addAll(it) }
                backgroundImages.medium?.typesUsed?.let { addAll(it) }
                titleLogoImage?.type?.value?.let { add(it) }
            }
        ),
        titleLogoUrl = titleLogoImage?.url,
        title = title,
        synopsis = tagline,
        cta = ctaSet,
        sponsorAd = assetCampaign?.toLogo(
            isValidPlacement = assetCampaign?.placement?.showcase == true,
            sectionNavigation = sectionNavigation
        ),
        hasTrailer = trailers.isNotEmpty()
    )
}

/**
 * Builds the playlist tile. Apart from returning ShowcasePlaylistTileUiModel, its fields match
 * buildStandardTile, so any field change must be mirrored in both to keep the two tiles
 * consistent.
 */
private fun Collection2.buildSeriesTile(
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
    ctaSet: CollectionsCtaSetUiModel?
): ShowcaseTileUiModel {
    val backgroundImages = imagesByArea.buildShowcaseSlots(
        portraitTileFallbackBackgroundImageUrl,
        landscapeTileFallbackBackgroundImageUrl
    )
    val titleLogoImage = images[Image.ImageType.TitleLogo]

    return ShowcasePlaylistTileUiModel(
        id = id.value.toUi(),
        backgroundImageUrl = backgroundImages,
        ageRating = AgeRatingUiModel(null, null),
        trackingMetadata = trackingMetadata.toTypeUsage(
            typesUsed = buildList {
                backgroundImages.compact?.typesUsed?.let { addAll(it) }
                backgroundImages.medium?.typesUsed?.let { addAll(it) }
                titleLogoImage?.type?.value?.let { add(it) }
            }
        ),
        titleLogoUrl = titleLogoImage?.url,
        title = title,
        synopsis = tagline,
        cta = ctaSet,
        sponsorAd = assetCampaign?.toLogo(
            isValidPlacement = assetCampaign?.placement?.showcase == true,
            sectionNavigation = sectionNavigation
        ),
        hasTrailer = trailers.isNotEmpty()
    )
}

fun Collection2.toTileModel(
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
    ctaSet: CollectionsCtaSetUiModel?
): ShowcaseTileUiModel {
    return when {
        // Only an autoplay value of exactly true selects the playlist tile. A null renderHint, a
        // null autoplay or false all fall through to the standard hub tile.
        metadata.renderHint?.autoplay == true -> buildSeriesTile(
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
            ctaSet = ctaSet
        )
        else -> buildStandardTile(
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
            ctaSet = ctaSet
        )
    }
}
