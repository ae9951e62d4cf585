/*
 * Maps a VodChannel to a showcase channel tile using the artwork of its schedule item rather than
 * catalog image areas. The compact slot takes the scene34 art and the medium slot the landscape
 * art, each tagged with its image type, with the caller's fallbacks behind them. Synopsis,
 * pictogram and sponsor are left null, and hasTrailer is false.
 */
package app.tile

import app.catalog.model.Image.ImageType
import app.catalog.model.VodChannel
import collections.cta.CollectionsCtaSetUiModel
import app.content.mapper.toTypeUsage
import app.content.mapper.toUi
import app.tiles3.ShowcaseTileUiModel
import app.tiles3.ShowcaseVodChannelTileUiModel
import ui.common.AgeRatingUiModel

fun VodChannel.toTile(
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
    ctaSet: CollectionsCtaSetUiModel?,
): ShowcaseTileUiModel {
    // Each slot records its type even when scheduleItem or its image url is null. Tracking can
    // therefore list a type whose url is absent.
    val backgroundImages =
        ShowcaseTileUiModel.BackgroundImages(
            compact =
                ShowcaseTileUiModel.BackgroundImages.BackgroundImageUrl(
                    url = scheduleItem?.images?.scene34,
                    typesUsed = listOfNotNull(ImageType.NonTitleArt34.value),
                ),
            medium =
                ShowcaseTileUiModel.BackgroundImages.BackgroundImageUrl(
                    url = scheduleItem?.images?.landscape,
                    typesUsed = listOfNotNull(ImageType.Landscape.value),
                ),
            fallbacks =
                ShowcaseTileUiModel.BackgroundImages.Fallbacks(
                    compact = listOfNotNull(portraitTileFallbackBackgroundImageUrl),
                    medium = listOfNotNull(landscapeTileFallbackBackgroundImageUrl),
                ),
        )

    val imageTypes =
        buildList {
            addAll(backgroundImages.compact?.typesUsed.orEmpty())
            addAll(backgroundImages.medium?.typesUsed.orEmpty())
            // The logo type is added only when the schedule item has a title logo url. The !!
            // throws if ImageType.TitleLogo.value is null.
            scheduleItem?.images?.titleLogo?.let { add(ImageType.TitleLogo.value!!) }
        }

    return ShowcaseVodChannelTileUiModel(
        id = id.value.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(imageTypes),
        backgroundImageUrl = backgroundImages,
        titleLogoUrl = scheduleItem?.images?.titleLogo,
        title = scheduleItem?.title,
        synopsis = null,
        cta = ctaSet,
        ageRating = AgeRatingUiModel(display = scheduleItem?.ageRating, pictogram = null),
        sponsorAd = null,
        hasTrailer = false,
        serviceKey = serviceKey,
        scheduleItemId = scheduleItem?.id,
    )
}
