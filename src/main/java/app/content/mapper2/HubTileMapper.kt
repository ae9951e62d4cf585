package app.content.mapper2

import app.catalog.model.CatalogueLink
import app.catalog.model.CatalogueSource
import app.catalog.model.Image
import app.content.mapper.buildTileSlots
import app.content.mapper.toLogo
import app.content.mapper.toTypeUsage
import app.content.mapper.toUi
import app.tiles3.LiveEventTileUiModel
import app.tiles3.ShowcaseCarouselCollectionHubTileUiModel
import ui.common.AgeRatingUiModel
import collections.cta.CollectionsCtaSetUiModel

/**
 * Maps a [CatalogueLink] to a hub tile UI model.
 *
 * Logos arrive as image entries directly on [CatalogueLink.images].
 *
 * @param ctaSet Pre-mapped CTA set.
 * @param showMoreOptions Whether the show-more button is visible on this tile.
 * @param portraitTileFallbackBackgroundImageUrl The portrait fallback background image URL.
 * @param landscapeTileFallbackBackgroundImageUrl The landscape fallback background image URL.
 */
internal fun CatalogueLink.mapHubTile(
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
    ctaSet: CollectionsCtaSetUiModel?,
    showMoreOptions: Boolean,
): LiveEventTileUiModel {
    // Build tile image slots from the link's own images, then parent fallbacks.
    val bgImages = images.buildTileSlots(
        portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
        landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
        isAsset = false,
    )

    // Derive the title logo slot from the TitleLogo-typed entry in images.
    val titleLogoImage = images[Image.ImageType.TitleLogo]

    // Image type values actually used as tile slots (compact, medium) or as the
    // title logo, kept for analytics.
    val originalItemTypeUsed = buildList {
        // Compact types are added before medium ones, so analytics lists keep slot order and may
        // hold duplicates if both slots used one type.
        bgImages.compact?.typesUsed?.let { addAll(it) }
        // A null slot or a null typesUsed adds nothing, so the list can end up empty.
        bgImages.medium?.typesUsed?.let { addAll(it) }
        // Title logo entry contributes its own original type value:
        titleLogoImage?.type?.value?.let { add(it) }
    }

    // Only the hub-tile variant is built here, though the declared return type is the wider
    // LiveEventTileUiModel.
    return ShowcaseCarouselCollectionHubTileUiModel(
        id = id.value.toUi(),
        // Three-slot image set + title logo.
        backgroundImageUrl = bgImages,
        titleLogoUrl = titleLogoImage?.url,
        title = title,
        cta = ctaSet,
        moreOptions = showMoreOptions,
        ageRating = AgeRatingUiModel(display = null, pictogram = null),
        sponsorAd = assetCampaign?.let {
            // Only a showcase value of true enables showcase; null placement or null showcase
            // counts as false.
            val showcaseEnabled = assetCampaign?.placement?.showcase == true
            // it is the non-null assetCampaign captured by let, so toLogo never gets a null
            // campaign.
            it.toLogo(showcaseEnabled, sectionNavigation)
        },
        additionalMetadata = null,
        // A tile can play a trailer when the link has any trailers.
        hasTrailer = trailers.isNotEmpty(),
        // Hub catalogue links are static tiles.
        isHub = catalogueType == CatalogueSource.Hub,
        placementTag = tagline,
        // Image type usage for the tile interaction analytics block.
        trackingMetadata = trackingMetadata.toTypeUsage(originalItemTypeUsed),
    )
}
