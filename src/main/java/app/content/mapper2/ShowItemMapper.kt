/*
 * Maps a linear channel into a showcase carousel channel tile, using the channel's current
 * schedule item for images, title logo, timing and episode details. The private image builder
 * assembles background slots from the schedule item's images and the caller's fallbacks. The
 * public mapper then gathers image type names for tracking and fills the tile. When there is no
 * schedule item, most tile fields end up null.
 */
package app.content.mapper2

import app.catalog.model.AirType
import app.catalog.model.Image
import app.catalog.model.LinearChannel
import app.content.mapper.toTypeUsage
import app.content.mapper.toUi
import app.tiles3.LiveEventTileUiModel
import app.tiles3.ShowcaseCarouselLinearChannelTileUiModel
import collections.cta.CollectionsCtaSetUiModel
import java.time.Instant
import ui.common.AgeRatingUiModel

/**
 * The compact slot uses the linear three-by-four image, and its only fallback is the portrait URL.
 * Its type name is recorded even when that image URL is null. For example, with a blank
 * sixteen-by-nine image, a series image "s" and a landscape fallback "l", the medium URL becomes
 * "s" and its fallbacks become ["l"]. With none of the three, the medium URL is null and the
 * fallbacks are empty.
 */
private fun LinearChannel.buildImageSet(portraitTileFallbackBackgroundImageUrl: String?, landscapeTileFallbackBackgroundImageUrl: String?): LiveEventTileUiModel.BackgroundImages {
    val item = scheduleItem
    // The first usable landscape image is shown, the remaining ones serve as fallbacks
    val fallbackImageUrls = listOfNotNull(
        item?.images?.sixteenByNine,
        item?.images?.sixteenByNineSeries,
        landscapeTileFallbackBackgroundImageUrl

    ).filterNot { it.isBlank() }
    return LiveEventTileUiModel.BackgroundImages(
        compact = LiveEventTileUiModel.BackgroundImages.BackgroundImageUrl(
            url = item?.images?.linearThreeByFour,
            typesUsed = listOfNotNull(Image.ImageType.NonTitleArt34.value)
        ),
        medium = LiveEventTileUiModel.BackgroundImages.BackgroundImageUrl(
            url = fallbackImageUrls.firstOrNull(),
            typesUsed = listOfNotNull(Image.ImageType.NonTitleArt169.value)
        ),
        fallbacks = LiveEventTileUiModel.BackgroundImages.Fallbacks(
            compact = listOfNotNull(portraitTileFallbackBackgroundImageUrl),
            medium = fallbackImageUrls.drop(1)
        )
    )
}

internal fun LinearChannel.toShowItem(
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
    ctaSet: CollectionsCtaSetUiModel?,
    showMoreOptions: Boolean
): LiveEventTileUiModel {
    val imageSet = buildImageSet(portraitTileFallbackBackgroundImageUrl, landscapeTileFallbackBackgroundImageUrl)
    val scheduleItem = this.scheduleItem

    // The series title treatment is used only when the first one is null. A blank value is still
    // taken, because the Elvis operator checks only for null.
    val logoUrl = scheduleItem?.images?.titleTreatment ?: scheduleItem?.images?.titleTreatmentSeries

    val typesUsed = mutableListOf<String>()
    imageSet.compact?.typesUsed?.let { typesUsed.addAll(it) }
    imageSet.medium?.typesUsed?.let { typesUsed.addAll(it) }
    // The title logo type is recorded only when a logo URL was found.
    if (logoUrl != null) {
        typesUsed.add(Image.ImageType.TitleLogo.value!!)
    }
    val allUsedImageTypes = typesUsed.toList()

    // Without a schedule item, start and end times fall back to Instant.EPOCH and isLiveAiring is
    // false. Unlike the live event mapper, an unset airing type does not count as live here.
    // Sponsor logo and additional metadata are always null, and there is never a trailer.
    return ShowcaseCarouselLinearChannelTileUiModel(
        id = id.value.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(allUsedImageTypes),
        backgroundImageUrl = imageSet,
        titleLogoUrl = logoUrl,
        title = title,
        serviceKey = serviceKey,
        scheduleItemId = scheduleItem?.id,
        cta = ctaSet,
        moreOptions = showMoreOptions,
        ageRating = AgeRatingUiModel(scheduleItem?.ageRating, null),
        sponsorAd = null,
        additionalMetadata = null,
        hasTrailer = false,
        channelName = scheduleItem?.channelName,
        channelLogoUrl = scheduleItem?.channelLogo?.urlDark,
        startTime = scheduleItem?.startTime ?: Instant.EPOCH,
        endTime = scheduleItem?.endTime ?: Instant.EPOCH,
        seasonNumber = scheduleItem?.seasonNumber,
        episodeNumber =  scheduleItem?.episodeNumber,
        isLiveAiring = scheduleItem?.airingType == AirType.Live
    )
}
