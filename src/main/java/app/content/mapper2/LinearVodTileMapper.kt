/*
 * Turns an Epg entry into a showcase carousel tile, picking a linear or a VOD tile model by its
 * channel kind. Both builders fill the image slots from the entry's images plus the parent
 * fallback URLs, and read the title logo from the TitleLogo image. They also record, for tracking,
 * the image types used by the compact and medium slots. Only the linear tile gets a schedule
 * stage, and only the VOD tile gets seriesName. Both fix moreOptions and hasTrailer to false and
 * sponsorAd to null.
 */
package app.content.mapper2

import app.catalog.model.ChannelKind
import app.catalog.model.Epg
import app.catalog.model.ImageTemplate
import app.content.mapper.toScheduleAvailability
import app.content.mapper.buildTileSlots
import app.content.mapper.toTypeUsage
import app.content.mapper.toUi
import app.tiles3.LiveEventTileUiModel
import app.tiles3.ShowcaseCarouselEpgLinearTileUiModel
import app.tiles3.ShowcaseCarouselEpgVodTileUiModel
import ui.common.AgeRatingUiModel
import collections.cta.CollectionsCtaSetUiModel

/**
 * This when has no else branch, so it must cover every ChannelKind value; a new kind fails to
 * compile until a branch is added here.
 */
fun Epg.mapLinearVodTile(
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
    ctaSet: CollectionsCtaSetUiModel?,
): LiveEventTileUiModel = when (channelType) {
    // The linear path adds a stage, taken from toScheduleAvailability on this same Epg, alongside
    // the serviceKey.
    ChannelKind.Linear -> buildLinearTile(
        portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
        landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
        ctaSet = ctaSet,
    )

    // The VOD path has no stage and fills seriesName instead.
    ChannelKind.Vod -> buildVodTile(
        portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
        landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
        ctaSet = ctaSet,
    )
}

/**
 * Unlike the VOD builder, this reads the title logo into a local before building the model; the
 * result is the same lookup.
 */
private fun Epg.buildLinearTile(
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
    ctaSet: CollectionsCtaSetUiModel?,
): ShowcaseCarouselEpgLinearTileUiModel {
    // Build tile image slots from images, then parent fallbacks.
    val bgImages = images.buildTileSlots(
        portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
        landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
        isAsset = false,
    )

    // Preserve original image slot type values for analytics.
    val originalItemTypeUsed = buildList {
        // Only background slots feed tracking here, since the title logo's type is never added to
        // this list. When both slots are null the list stays empty.
        bgImages.compact?.typesUsed?.let { addAll(it) }
        bgImages.medium?.typesUsed?.let { addAll(it) }
    }

    // Extract the titleLogo slot from the images map.
    val titleLogoImage = images[app.catalog.model.Image.ImageType.TitleLogo]

    // When channel is null, every channel-derived field is null, including both ageRating values,
    // channelName and channelLogoUrl; the tile is still built.
    return ShowcaseCarouselEpgLinearTileUiModel(
        id = id.value.toUi(),
        // Original image type values for tile interaction analytics.
        trackingMetadata = trackingMetadata.toTypeUsage(originalItemTypeUsed),
        // Three-slot image set.
        backgroundImageUrl = bgImages,
        title = title,
        // titleLogoUrl sibling of bgImages.
        titleLogoUrl = titleLogoImage?.url,
        cta = ctaSet,
        moreOptions = false,
        ageRating = AgeRatingUiModel(
            display = channel?.ageRating?.display,
            pictogram = channel?.ageRating?.pictogram,
        ),
        serviceKey = serviceKey,
        sponsorAd = null,
        additionalMetadata = null,
        hasTrailer = false,
        stage = toScheduleAvailability(),
        seasonNumber = seasonNumber,
        episodeNumber = episodeNumber,
        // channelLogoUrl from channel.logos.Dark.template.
        channelLogoUrl = channel?.logos?.get(ImageTemplate.ImageTemplateType.Dark)?.template,
        // channelName from channel.name.
        channelName = channel?.name,
    )
}

/**
 * The same slot and tracking steps as the linear builder, minus the schedule stage.
 */
private fun Epg.buildVodTile(
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
    ctaSet: CollectionsCtaSetUiModel?,
): ShowcaseCarouselEpgVodTileUiModel {
    // Build tile image slots from images, then parent fallbacks.
    val bgImages = images.buildTileSlots(
        portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
        landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
        isAsset = false,
    )

    // Preserve original image slot type values for analytics.
    val originalItemTypeUsed = buildList {
        // Types from the compact slot come first and medium second, so tracking keeps slot order.
        bgImages.compact?.typesUsed?.let { addAll(it) }
        bgImages.medium?.typesUsed?.let { addAll(it) }
    }

    // seriesName receives the Epg title, so title and seriesName always hold the same text on this
    // tile.
    return ShowcaseCarouselEpgVodTileUiModel(
        id = id.value.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(originalItemTypeUsed),
        // Three-slot image set.
        backgroundImageUrl = bgImages,
        title = title,
        // titleLogoUrl from images typed titleLogo.
        titleLogoUrl = images[app.catalog.model.Image.ImageType.TitleLogo]?.url,
        cta = ctaSet,
        moreOptions = false,
        ageRating = AgeRatingUiModel(
            display = channel?.ageRating?.display,
            pictogram = channel?.ageRating?.pictogram,
        ),
        serviceKey = serviceKey,
        additionalMetadata = null,
        hasTrailer = false,
        seasonNumber = seasonNumber,
        episodeNumber = episodeNumber,
        // channelLogoUrl from channel.logos.Dark.template.
        channelLogoUrl = channel?.logos?.get(ImageTemplate.ImageTemplateType.Dark)?.template,
        // channelName from channel.name.
        channelName = channel?.name,
        sponsorAd = null,
        // Synopsis uses the title.
        seriesName = title,
    )
}
