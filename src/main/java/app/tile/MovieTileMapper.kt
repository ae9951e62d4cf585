package app.tile

import app.catalog.model.Image.ImageType
import app.catalog.model.SingleLiveEvent
import collections.cta.CollectionsCtaSetUiModel
import app.content.mapper.buildShowcaseSlots
import app.content.mapper.toLogo
import app.content.mapper.toTypeUsage
import app.content.mapper.toUi
import app.tiles3.ShowcaseSingleLiveEventTileUiModel
import app.tiles3.ShowcaseTileUiModel
import ui.common.AgeRatingUiModel

/**
 * Maps a single live event to its showcase tile, adding progression and content-permission flags
 * to the shared tile fields.
 */
fun SingleLiveEvent.toTile(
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

    // Collects the displayed image types for tracking in slot order, with the title logo last and
    // only when its type has a value.
    val imageTypes =
        buildList {
            addAll(backgroundImages.compact?.typesUsed.orEmpty())
            addAll(backgroundImages.medium?.typesUsed.orEmpty())
            titleLogo?.type?.value?.let { add(it) }
        }

    return ShowcaseSingleLiveEventTileUiModel(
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
        userHasProgression = contentExperienceFeatures,
        userHasContentPermissions = metadata.hasContentPermissions,
    )
}
