package app.tile

import app.catalog.model.Image.ImageType
import app.catalog.model.ShortForm
import collections.cta.CollectionsCtaSetUiModel
import app.content.mapper.buildShowcaseSlots
import app.content.mapper.toLogo
import app.content.mapper.toTypeUsage
import app.content.mapper.toUi
import app.tiles3.ShowcaseClipTileUiModel
import app.tiles3.ShowcaseTileUiModel
import ui.common.AgeRatingUiModel

/**
 * Maps a short-form item to a clip showcase tile, following the same image and tracking steps as
 * the series mapper.
 */
fun ShortForm.toTile(
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
    ctaSet: CollectionsCtaSetUiModel?,
): ShowcaseTileUiModel {
    val backgroundImages =
        imagesByArea.buildShowcaseSlots(
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
        )

    val titleLogo = images[ImageType.TitleLogo]

    // Order matters for tracking: compact slot types, then medium slot types, then the title logo
    // type.
    val imageTypes =
        buildList {
            addAll(backgroundImages.compact?.typesUsed.orEmpty())
            addAll(backgroundImages.medium?.typesUsed.orEmpty())
            // A title logo whose type has no value is rendered but not counted in tracking.
            titleLogo?.type?.value?.let { add(it) }
        }

    return ShowcaseClipTileUiModel(
        slug = slug.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(imageTypes = imageTypes),
        backgroundImages = backgroundImages,
        titleLogoUrl = titleLogo?.url,
        titleText = title,
        synopsisText = synopsisShort,
        ctaSet = ctaSet,
        ageRating =
            AgeRatingUiModel(
                rating = ageRating?.display,
                pictogramUrl = ageRating?.pictogram,
            ),
        logo =
            assetCampaign?.toLogo(
                showLogo = assetCampaign?.placement?.showcase ?: false,
                sectionNavigation = sectionNavigation,
            ),
        hasTrailers = false,
    )
}
