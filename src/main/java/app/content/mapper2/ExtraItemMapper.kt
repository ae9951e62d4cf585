/*
 * Converts a short-form clip into a showcase carousel clip tile, following the same steps as the
 * other tile mappers. It builds background slots with the caller's fallback URLs and looks up the
 * title logo. It then gathers the image type names for tracking and fills the tile.
 */
package app.content.mapper2

import app.catalog.model.Image
import app.catalog.model.ShortForm
import app.content.mapper.resolveTagText
import app.content.mapper.buildTileSlots
import app.content.mapper.toLogo
import app.content.mapper.toTypeUsage
import app.content.mapper.toUi
import app.tiles3.LiveEventTileUiModel
import app.tiles3.ShowcaseCarouselClipTileUiModel
import collections.cta.CollectionsCtaSetUiModel
import ui.common.AgeRatingUiModel

internal fun ShortForm.toExtraItem(
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?, ctaSet: CollectionsCtaSetUiModel?, showMoreOptions: Boolean
): LiveEventTileUiModel {
    val imageSet = images.buildTileSlots(portraitTileFallbackBackgroundImageUrl,
        landscapeTileFallbackBackgroundImageUrl)

    val titleLogo = images[Image.ImageType.TitleLogo]

    // Type names are collected as compact, then medium, then title logo, and absent parts are
    // skipped.
    val typesUsed = mutableListOf<String>()
    imageSet.compact?.typesUsed?.let { typesUsed.addAll(it) }
    imageSet.medium?.typesUsed?.let { typesUsed.addAll(it) }
    titleLogo?.type?.value?.let { typesUsed.add(it) }
    val allUsedImageTypes = typesUsed.toList()

    // Clip tiles always get an empty age rating, null additional metadata and no trailer. The
    // category text is resolved from the genre list together with the placement tags.
    return ShowcaseCarouselClipTileUiModel(
        id = id.value.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(allUsedImageTypes),
        backgroundImageUrl = imageSet,
        titleLogoUrl = titleLogo?.url,
        title = title,
        additionalMetadata = null,
        hasTrailer = false,
        cta = ctaSet,
        ageRating = AgeRatingUiModel(
            display = null,
            pictogram = null
        ),
        moreOptions = showMoreOptions,
        duration = duration,
        category = resolveTagText(
            genreList, placementTags
        ),
        sponsorAd = assetCampaign?.toLogo(
            assetCampaign?.placement?.spotlight == true, sectionNavigation
        )
    )
}
