/*
 * Maps an Episode into a ShowcaseVodTileUiModel for a Showcase tile, using seriesName as the title
 * and synopsisShort as the synopsis. Background slots are built from imagesByArea with the two
 * fallback URLs, and the title logo is looked up in images. The image types used by both slots and
 * by the logo feed the tracking metadata. Age rating display and pictogram are copied from the
 * episode's ageRating when it is present.
 */
package app.tile

import app.catalog.model.Episode
import app.content.mapper.buildShowcaseAreaSlots
import app.content.mapper.toLogo
import app.content.mapper.toTypeUsage
import app.content.mapper.toUi
import app.tiles3.ShowcaseTileUiModel
import app.tiles3.ShowcaseVodTileUiModel
import collections.cta.CollectionsCtaSetUiModel
import ui.common.AgeRatingUiModel
import app.catalog.model.Image

/**
 * ctaSet is passed through unchanged, and null fallback URLs are handed on to the slot builder as
 * they are.
 */
fun Episode.toTileModel(
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
    ctaSet: CollectionsCtaSetUiModel?
): ShowcaseTileUiModel {
    val backgroundImages = imagesByArea.buildShowcaseAreaSlots(
        portraitTileFallbackBackgroundImageUrl,
        landscapeTileFallbackBackgroundImageUrl
    )

    val titleLogoImage = images[Image.ImageType.TitleLogo]

    return ShowcaseVodTileUiModel(
        id = id.value.toUi(),
        backgroundImageUrl = backgroundImages,
        titleLogoUrl = titleLogoImage?.url,
        title = seriesName,
        synopsis = synopsisShort,
        cta = ctaSet,
        ageRating = AgeRatingUiModel(
            display = ageRating?.display,
            pictogram = ageRating?.pictogram
        ),
        trackingMetadata = trackingMetadata.toTypeUsage(
            typesUsed = buildList {
                // The types list is built inline while the model is constructed. Compact slot
                // types come first, then medium slot types, then the logo's type value, which is
                // added only when both the logo and its type value are non-null.
                backgroundImages.compact?.typesUsed?.let { addAll(it) }
                backgroundImages.medium?.typesUsed?.let { addAll(it) }
                titleLogoImage?.type?.value?.let { add(it) }
            }
        ),
        sponsorAd = assetCampaign?.toLogo(
            isValidPlacement = assetCampaign?.placement?.showcase == true,
            sectionNavigation = sectionNavigation
        ),
        hasTrailer = trailers.isNotEmpty()
    )
}
