/*
 * Converts a catalog VodChannel into a showcase carousel tile, returned as the broader
 * LiveEventTileUiModel type. Image URLs come from the channel's optional schedule item, and the
 * caller's fallback URLs are kept in a separate slot. The image types in use are collected into a
 * list that feeds the tracking metadata.
 */
package app.content.mapper2

import app.catalog.model.Image
import app.catalog.model.VodChannel
import app.content.mapper.toTypeUsage
import app.content.mapper.toUi
import app.tiles3.LiveEventTileUiModel
import app.tiles3.ShowcaseCarouselVodChannelTileUiModel
import collections.cta.CollectionsCtaSetUiModel
import ui.common.AgeRatingUiModel

fun VodChannel.toTile(portraitTileFallbackBackgroundImageUrl: String?, landscapeTileFallbackBackgroundImageUrl: String?, ctaSet: CollectionsCtaSetUiModel?, showMoreOptions: Boolean): LiveEventTileUiModel {
    // Reads the property once into a local, so every later null-safe access works on the same
    // snapshot.
    val scheduleItem = scheduleItem
    // The scene34 and landscape URLs are null when there is no schedule item or no image.
    // listOfNotNull turns a null type value or fallback URL into an empty list rather than a list
    // holding null.
    val backgroundImages = LiveEventTileUiModel.BackgroundImages(LiveEventTileUiModel.BackgroundImages.BackgroundImageUrl(scheduleItem?.images?.scene34, listOfNotNull(Image.ImageType.Scene34.value)), LiveEventTileUiModel.BackgroundImages.BackgroundImageUrl(scheduleItem?.images?.landscape, listOfNotNull(Image.ImageType.Landscape.value)), LiveEventTileUiModel.BackgroundImages.Fallbacks(listOfNotNull(portraitTileFallbackBackgroundImageUrl), listOfNotNull(landscapeTileFallbackBackgroundImageUrl)))
    // Order is compact types, then medium types, then the title logo; null slots contribute
    // nothing.
    val imagesUsed = buildList {
        addAll(backgroundImages.compact?.typesUsed ?: emptyList())
        addAll(backgroundImages.medium?.typesUsed ?: emptyList())
        // Added only when a title logo URL is present and the type has a value.
        if (scheduleItem?.images?.titleLogo != null) Image.ImageType.TitleLogo.value?.let { add(it) }
    }
    // sponsorAd and additionalMetadata are always null and hasTrailer is always false. The channel
    // logo uses its dark variant.
    return ShowcaseCarouselVodChannelTileUiModel(
        id = id.value.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(imagesUsed),
        backgroundImageUrl = backgroundImages,
        serviceKey = serviceKey,
        title = title,
        scheduleItemId = scheduleItem?.id,
        titleLogoUrl = scheduleItem?.images?.titleLogo,
        cta = ctaSet,
        moreOptions = showMoreOptions,
        ageRating = AgeRatingUiModel(scheduleItem?.ageRating, null),
        sponsorAd = null,
        additionalMetadata = null,
        hasTrailer = false,
        channelName = scheduleItem?.channelName,
        channelLogoUrl = scheduleItem?.channelLogo?.urlDark,
        seasonNumber = scheduleItem?.seasonNumber,
        episodeNumber = scheduleItem?.episodeNumber,
    )
}
