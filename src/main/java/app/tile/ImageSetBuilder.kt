/*
 * Maps a LinearChannel into a ShowcaseLinearChannelTileUiModel. Every image, the title, the age
 * rating and the schedule item id are taken from the channel's scheduleItem rather than from area
 * image maps. buildImageSet picks the compact and medium background URLs and their fallback lists.
 * toTileModel then reports the types tagged on those slots, plus the title logo type when a title
 * treatment exists, to the tracking metadata. Synopsis, pictogram and sponsor ad are always null,
 * and hasTrailer is always false.
 */
package app.tile

import app.catalog.model.Image
import app.catalog.model.LinearChannel
import app.content.mapper.toTypeUsage
import app.content.mapper.toUi
import app.tiles3.ShowcaseLinearChannelTileUiModel
import app.tiles3.ShowcaseTileUiModel
import app.tiles3.ShowcaseTileUiModel.BackgroundImages
import app.tiles3.ShowcaseTileUiModel.BackgroundImages.BackgroundImageUrl
import app.tiles3.ShowcaseTileUiModel.BackgroundImages.Fallbacks
import collections.cta.CollectionsCtaSetUiModel
import ui.common.AgeRatingUiModel

private fun LinearChannel.buildImageSet(
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
): BackgroundImages {
    val linearImage169 = scheduleItem?.images?.sixteenByNine
    // Landscape candidates in priority order are the schedule item's 16:9 image, the series 16:9
    // image, then the caller's fallback; nulls and blank strings are dropped. For example, if
    // sixteenByNine is blank and sixteenByNineSeries is a URL, the list starts with the series
    // URL.
    val fallbackLandscapeImages = listOfNotNull(
        linearImage169,
        scheduleItem?.images?.sixteenByNineSeries,
        landscapeTileFallbackBackgroundImageUrl
    ).filterNot { it.isBlank() }

    val linearImage34 = scheduleItem?.images?.linearThreeByFour

    // compact is tagged NonTitleArt34 even when linearImage34 is null, so that type is still
    // reported to tracking.
    val compact = BackgroundImageUrl(
        url = linearImage34,
        typesUsed = listOfNotNull(Image.ImageType.NonTitleArt34.value),
    )

    // medium takes the first usable landscape candidate and is null when every candidate is
    // missing or blank. Its type tag is NonTitleArt169 whichever candidate was chosen.
    val medium = BackgroundImageUrl(
        url = fallbackLandscapeImages.firstOrNull(),
        typesUsed = listOfNotNull(Image.ImageType.NonTitleArt169.value)
    )

    // Landscape fallbacks are whatever is left after the first usable image taken for medium.
    val background = Fallbacks(
        compact = listOfNotNull(portraitTileFallbackBackgroundImageUrl),
        medium = fallbackLandscapeImages.drop(1),
    )

    return BackgroundImages(
        compact = compact,
        medium = medium,
        fallbacks = background,
    )
}

internal fun LinearChannel.toTileModel(
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
    ctaSet: CollectionsCtaSetUiModel?
) : ShowcaseTileUiModel {

    val backgroundImages = buildImageSet(
        portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
        landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl
    )

    // The title logo uses the item's own title treatment and falls back to the series one. When
    // both are null, TitleLogo is also left out of the tracked types.
    val titleLogoUrl: String? =
        scheduleItem?.images?.titleTreatment
            ?: scheduleItem?.images?.titleTreatmentSeries

    return ShowcaseLinearChannelTileUiModel(
        id = id.value.toUi(),
        backgroundImageUrl = backgroundImages,
        titleLogoUrl = titleLogoUrl,
        title = scheduleItem?.title,
        synopsis = null,
        cta = ctaSet,
        ageRating = AgeRatingUiModel(
            display = scheduleItem?.ageRating,
            pictogram = null
        ),
        sponsorAd = null,
        hasTrailer = false,
        trackingMetadata = trackingMetadata.toTypeUsage(
            buildList {
                backgroundImages.compact?.typesUsed?.let { addAll(it) }
                backgroundImages.medium?.typesUsed?.let { addAll(it) }
                titleLogoUrl?.let { add(Image.ImageType.TitleLogo.value!!) }
            }
        ),
        serviceKey = serviceKey,
        scheduleItemId = scheduleItem?.id,
    )
}
