/*
 * Maps a SingleLiveEvent to a showcase live-event tile, following the same steps as the Series
 * mapping. Background slots are built from area images with the caller's fallbacks, the title logo
 * is looked up by type, and the used image types are collected for tracking. It also passes
 * through content-experience features and the metadata's content-permission flag, while hasTrailer
 * is fixed at false.
 */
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

    // Collects the compact types, then the medium types, then the logo type when the logo and its
    // type value both exist. For example, one compact type, one medium type and a logo give three
    // entries.
    val imageTypes =
        buildList {
            addAll(backgroundImages.compact?.typesUsed.orEmpty())
            addAll(backgroundImages.medium?.typesUsed.orEmpty())
            titleLogo?.type?.value?.let { add(it) }
        }

    return ShowcaseSingleLiveEventTileUiModel(
        id = id.value.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(typesUsed = imageTypes),
        backgroundImageUrl = backgroundImages,
        titleLogoUrl = titleLogo?.url,
        title = title,
        synopsis = synopsisShort,
        cta = ctaSet,
        ageRating =
            AgeRatingUiModel(
                display = ageRating?.display,
                pictogram = ageRating?.pictogram,
            ),
        sponsorAd =
            assetCampaign?.toLogo(
                isValidPlacement = assetCampaign?.placement?.showcase ?: false,
                sectionNavigation = sectionNavigation,
            ),
        hasTrailer = false,
        contentExperienceFeatures = contentExperienceFeatures,
        hasContentPermissions = metadata.hasContentPermissions,
    )
}
