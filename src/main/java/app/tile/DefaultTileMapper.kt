/*
 * Maps a CatalogueLink into a ShowcaseCollectionHubTileUiModel for a Showcase tile. Background
 * image slots are built from imagesByArea and the two fallback URLs, and the title logo is looked
 * up in the images map. The image type names used by the compact slot, the medium slot and the
 * logo are then collected and passed to the tracking metadata. The tagline is shown as the
 * synopsis, and the age rating is always empty for this tile.
 */
package app.tile

import app.catalog.model.CatalogueLink
import app.catalog.model.Image
import app.content.mapper.buildShowcaseSlots
import app.content.mapper.toLogo
import app.content.mapper.toTypeUsage
import app.content.mapper.toUi
import app.tiles3.ShowcaseCollectionHubTileUiModel
import app.tiles3.ShowcaseTileUiModel
import collections.cta.CollectionsCtaSetUiModel
import ui.common.AgeRatingUiModel

internal fun CatalogueLink.toTileModel(
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
    ctaSet: CollectionsCtaSetUiModel?
): ShowcaseTileUiModel {

    val backgroundImages = imagesByArea.buildShowcaseSlots(
        portraitTileFallbackBackgroundImageUrl,
        landscapeTileFallbackBackgroundImageUrl,
    )

    val backgroundTitleLogoImage = images[Image.ImageType.TitleLogo]

    // Types are added in a fixed order: compact slot types, then medium slot types, then the
    // logo's type value. A missing slot, or a logo without a type value, adds nothing, so the list
    // can be empty.
    val allImageNames = buildList {
        backgroundImages.compact?.typesUsed?.let { addAll(it) }
        backgroundImages.medium?.typesUsed?.let { addAll(it) }
        backgroundTitleLogoImage?.type?.value?.let { add(it) }
    }

    // sponsorAd is null when there is no assetCampaign, and hasTrailer is true only when trailers
    // is non-empty.
    return ShowcaseCollectionHubTileUiModel(
        id = id.value.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(allImageNames),
        backgroundImageUrl = backgroundImages,
        titleLogoUrl = backgroundTitleLogoImage?.url,
        title = title,
        synopsis = tagline,
        cta = ctaSet,
        ageRating = AgeRatingUiModel(null, null),
        sponsorAd = assetCampaign?.toLogo(
            isValidPlacement = assetCampaign?.placement?.showcase == true,
            sectionNavigation = sectionNavigation
        ),
        hasTrailer = trailers.isNotEmpty()
    )
}
