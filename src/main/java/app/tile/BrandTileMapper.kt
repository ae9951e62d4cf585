/*
 * Maps a catalog Series to a showcase VOD tile. Background slots come from the area images, with
 * the caller's portrait and landscape fallbacks behind them. The title logo is looked up in the
 * image map, and the image types the tile actually uses are gathered so that tracking metadata
 * records them. The optional sponsor logo only counts as a valid placement when the campaign's
 * showcase flag is set.
 */
package app.tile

import app.catalog.model.Image.ImageType
import app.catalog.model.Series
import collections.cta.CollectionsCtaSetUiModel
import app.content.mapper.buildShowcaseSlots
import app.content.mapper.toLogo
import app.content.mapper.toTypeUsage
import app.content.mapper.toUi
import app.tiles3.ShowcaseTileUiModel
import app.tiles3.ShowcaseVodTileUiModel
import ui.common.AgeRatingUiModel

fun Series.toTile(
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

    // Types are added in this order: compact, then medium, then the title logo. A null slot or a
    // missing logo simply adds nothing.
    val imageTypes =
        buildList {
            addAll(backgroundImages.compact?.typesUsed.orEmpty())
            addAll(backgroundImages.medium?.typesUsed.orEmpty())
            titleLogo?.type?.value?.let { add(it) }
        }

    return ShowcaseVodTileUiModel(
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
        hasTrailer = trailers.isNotEmpty(),
    )
}
