/*
 * Maps a ShortForm to a showcase clip tile. It builds background slots from area images with the
 * caller's fallbacks, takes the title logo from the image map, and collects the used image types
 * for tracking. hasTrailer is always false here, and a sponsor logo is built only when an asset
 * campaign exists.
 */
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

    // The logo is looked up by its type key, and a null result leaves titleLogoUrl null.
    val titleLogo = images[ImageType.TitleLogo]

    // A missing logo or an absent slot of either size contributes no types, so the list can be
    // empty.
    val imageTypes =
        buildList {
            addAll(backgroundImages.compact?.typesUsed.orEmpty())
            addAll(backgroundImages.medium?.typesUsed.orEmpty())
            titleLogo?.type?.value?.let { add(it) }
        }

    return ShowcaseClipTileUiModel(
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
    )
}
