package app.content.mapper2

import app.catalog.model.CatalogueSource
import app.catalog.model.Collection2
import app.catalog.model.Image
import app.content.mapper.buildTileSlots
import app.content.mapper.toLogo
import app.content.mapper.toTypeUsage
import app.content.mapper.toUi
import app.rail.mapping.toUiText
import app.tiles3.LiveEventTileUiModel
import app.tiles3.ShowcaseCarouselCollectionHubTileUiModel
import app.tiles3.ShowcaseCarouselPlaylistTileUiModel
import ui.common.AgeRatingUiModel
import collections.cta.CollectionsCtaSetUiModel

/**
 * Maps a Collection2 to the appropriate item-tile UI model.
 *
 * The `metadata.imageTemplate.isAutoplay` signal drives the selector:
 * - `true`    → [ShowcaseCarouselPlaylistTileUiModel]
 * - otherwise → [ShowcaseCarouselCollectionHubTileUiModel]
 *
 * @param ctaSet Pre-mapped CTA set for the tile. Propagates unchanged to the output.
 * @param showMoreOptions Whether the show-more button is visible on this tile.
 * @return A [LiveEventTileUiModel] — either [ShowcaseCarouselPlaylistTileUiModel] or
 *   [ShowcaseCarouselCollectionHubTileUiModel] depending on `metadata.imageTemplate.isAutoplay`.
 */
fun Collection2.mapItemTile(
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
    ctaSet: CollectionsCtaSetUiModel?,
    showMoreOptions: Boolean,
): LiveEventTileUiModel {
    // A missing imageTemplate or a null isAutoplay falls through to the hero tile, the same as
    // false.
    val isAutoplay = metadata.renderHint?.autoplay == true

    // Only two outcomes exist: autoplay gives a playlist tile, anything else gives a hub tile.
    return when {
        // Both branches get the same fallbacks, CTA set and show-more flag; only the tile shape
        // differs.
        isAutoplay -> buildPromoTile(
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
            ctaSet = ctaSet,
            showMoreOptions = showMoreOptions,
        )

        else -> buildHeroTile(
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
            ctaSet = ctaSet,
            showMoreOptions = showMoreOptions,
        )
    }
}

/**
 * Builds a [ShowcaseCarouselCollectionHubTileUiModel] from a [Collection2] whose
 * `metadata.imageTemplate.isAutoplay` is not `true`.
 */
private fun Collection2.buildHeroTile(
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
    ctaSet: CollectionsCtaSetUiModel?,
    showMoreOptions: Boolean,
): ShowcaseCarouselCollectionHubTileUiModel {
    // Build image slots from the Collection2's own images, then parent fallbacks.
    val bgImages = images.buildTileSlots(
        portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
        landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
        isAsset = false,
    )

    // Derive the title logo slot from the TitleLogo-typed image entry.
    val titleLogoImage = images[Image.ImageType.TitleLogo]

    // Built the same way as the hub-link tile, so the two mappers should change together to keep
    // tiles consistent.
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
            // Null placement or null showcase both count as not showcase-enabled.
            val showcaseEnabled = assetCampaign?.placement?.showcase == true
            // it is the non-null campaign from let, not the nullable property.
            it.toLogo(showcaseEnabled, sectionNavigation)
        },
        additionalMetadata = null,
        hasTrailer = trailers.isNotEmpty(),
        // Only hub catalogue items are static.
        isHub = catalogueType == CatalogueSource.Hub,
        placementTag = tagline,
        // Image type usage for the tile interaction analytics block.
        trackingMetadata = trackingMetadata.toTypeUsage(
            buildList {
                // Compact slot types come first, then medium, then the title logo type; analytics
                // sees them in that order.
                bgImages.compact?.typesUsed?.let { addAll(it) }
                // A missing medium slot contributes nothing rather than failing.
                bgImages.medium?.typesUsed?.let { addAll(it) }
                // Adds the logo's type value only when a TitleLogo entry exists and its type value
                // is non-null.
                titleLogoImage?.type?.value?.let { add(it) }
            }
        ),
    )
}

/**
 * Builds a [ShowcaseCarouselPlaylistTileUiModel] from a [Collection2] whose
 * `metadata.imageTemplate.isAutoplay` is `true`.
 */
private fun Collection2.buildPromoTile(
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
    ctaSet: CollectionsCtaSetUiModel?,
    showMoreOptions: Boolean,
): ShowcaseCarouselPlaylistTileUiModel {
    // Build image slots from the Collection2's own images, then parent fallbacks.
    val bgImages = images.buildTileSlots(
        portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
        landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
        isAsset = false,
    )

    // Preserve original image type values for analytics.
    val originalItemTypeUsed = buildList {
        // Image types are gathered before the playlist tile is built, so the analytics list
        // matches the slots passed in bgImages.
        bgImages.compact?.typesUsed?.let { addAll(it) }
        // Null slots are skipped, so an image-less collection yields an empty type list.
        bgImages.medium?.typesUsed?.let { addAll(it) }
        // Looks up the TitleLogo entry separately from titleLogoImage below; both read the same
        // map key, so they agree.
        images[Image.ImageType.TitleLogo]?.type?.value?.let { add(it) }
    }

    // Derive the title logo slot from the TitleLogo-typed image entry.
    val titleLogoImage = images[Image.ImageType.TitleLogo]

    // Unlike the hub tile, this model takes trailerCount and uses atomId as its tagline text
    // instead of tagline.
    return ShowcaseCarouselPlaylistTileUiModel(
        id = id.value.toUi(),
        // Image type usage for the tile interaction analytics block.
        trackingMetadata = trackingMetadata.toTypeUsage(originalItemTypeUsed),
        // Three-slot image set.
        backgroundImageUrl = bgImages,
        titleLogoUrl = titleLogoImage?.url,
        sponsorAd = assetCampaign?.let {
            // Showcase is on only when placement.showcase is exactly true.
            val showcaseEnabled = assetCampaign?.placement?.showcase == true
            // Passes the non-null campaign bound by let together with this collection's
            // sectionNavigation.
            it.toLogo(showcaseEnabled, sectionNavigation)
        },
        additionalMetadata = null,
        ageRating = AgeRatingUiModel(display = null, pictogram = null),
        // Collection tile sub-header: title text (name).
        title = title,
        cta = ctaSet,
        moreOptions = showMoreOptions,
        hasTrailer = trailers.isNotEmpty(),
        totalItems = itemsCount,
        atomId = atomId.value.toUiText(),
    )
}
