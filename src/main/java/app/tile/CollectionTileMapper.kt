package app.tile

import app.catalog.model.Image
import app.catalog.model.Programme
import app.content.mapper.buildShowcaseAreaSlots
import app.content.mapper.toLogo
import app.content.mapper.toTypeUsage
import app.content.mapper.toUi
import app.tiles3.ShowcaseTileUiModel
import app.tiles3.ShowcaseVodTileUiModel
import collections.cta.CollectionsCtaSetUiModel
import ui.common.AgeRatingUiModel

/**
 * Converts a [Programme] instance into a [ShowcaseTileUiModel] to be used for the [Programme]
 * tile in Showcase.
 *
 * @receiver [Programme] to be mapped to [ShowcaseTileUiModel].
 * @param portraitTileFallbackBackgroundImageUrl Tile portrait image URL of last resort.
 * @param landscapeTileFallbackBackgroundImageUrl Tile landscape image URL of last resort.
 */
internal fun Programme.toTileModel(
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
    ctaSet: CollectionsCtaSetUiModel?
): ShowcaseTileUiModel {
    // Uses the area-slot builder, with the fallbacks used when no area image fits.
    val backgroundImages = imagesByArea
        .buildShowcaseAreaSlots(
            portraitTileFallbackBackgroundImageUrl,
            landscapeTileFallbackBackgroundImageUrl
        )

    // Holds the whole image, not a URL; its url is read when the model is built.
    val titleLogoUrl = images[Image.ImageType.TitleLogo]

    val allImageNames = buildList {
        backgroundImages.compact?.typesUsed?.let { addAll(it) }
        backgroundImages.medium?.typesUsed?.let { addAll(it) }
        // Adds the fixed logo type name, not the image's own type, whenever a logo image exists.
        titleLogoUrl?.let { add(Image.ImageType.TitleLogo.value!!) }
    }

    return ShowcaseVodTileUiModel(
        id = id.value.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(allImageNames),
        backgroundImageUrl = backgroundImages,
        titleLogoUrl = titleLogoUrl?.url,
        title = title,
        synopsis = synopsisShort,
        cta = ctaSet,
        ageRating = AgeRatingUiModel(
            display = ageRating?.display,
            pictogram = ageRating?.pictogram
        ),
        sponsorAd = assetCampaign?.toLogo(
            isValidPlacement = assetCampaign?.placement?.showcase == true,
            sectionNavigation = sectionNavigation
        ),
        hasTrailer = trailers.isNotEmpty()
    )
}
