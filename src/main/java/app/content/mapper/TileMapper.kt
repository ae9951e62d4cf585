/*
 * Turns VOD channels and episodes into tile UI models whose shape depends on a portrait ratio flag
 * and, for episodes, on whether the link is Continue Watching. Channel tiles take their images and
 * episode details from the channel's schedule item. Episode tiles pick a background either from
 * the type map or, with the image override on, from area images chosen by an area option, and they
 * attach override errors for that area. toTileUiModel is the public entry point: it routes to
 * buildTile or buildTileVariant, and each of those splits by ratio into the private builders.
 */
package app.content.mapper

import app.catalog.model.Image
import app.catalog.model.VodChannel
import app.tiles3.TileUiModel
import app.tiles3.VodChannelTile169UiModel
import app.tiles3.VodChannelTileUiModel
import ui.common.AgeRatingUiModel
import app.catalog.model.Episode
import app.catalog.model.ImageTemplate
import app.collections.ui.CollectionMeta
import app.tiles3.EpisodeContinueWatchingTile169UiModel
import app.tiles3.EpisodeContinueWatchingTileUiModel
import app.tiles3.EpisodeTile169UiModel
import app.tiles3.EpisodeTileUiModel

/**
 * Builds the landscape channel tile. Tracking always reports the Landscape type, even when the
 * schedule item has no landscape image. Every schedule-derived field is null when scheduleItem is
 * null, and the premium badge shows only when upsell badging is enabled exactly true.
 */
private fun VodChannel.toSmallTile(
    fallbackBackgroundImageUrl: String,
): TileUiModel {
    val model = VodChannelTile169UiModel(
        id = id.value.toUi(),
        serviceKey = serviceKey,
        trackingMetadata = trackingMetadata.toTypeUsage(
            typesUsed = listOf(
                Image.ImageType.Landscape.value ?: "",
            ),
        ),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            url = scheduleItem?.images?.landscape,
            fallbackUrls = listOf(fallbackBackgroundImageUrl),
        ),
        title = title,
        scheduleItemId = scheduleItem?.id,
        seriesName = scheduleItem?.seriesName,
        seasonNumber = scheduleItem?.seasonNumber,
        episodeNumber = scheduleItem?.episodeNumber,
        channelLogoUrl = scheduleItem?.channelLogo?.urlDark,
        channelName = scheduleItem?.channelName,
        ageRating = AgeRatingUiModel(
            display = scheduleItem?.ageRating,
            pictogram = null,
        ),
        showPremiumBadge = badging?.upsellBadging?.enabled == true,
    )
    return model
}

/**
 * Builds the portrait channel tile from the schedule item's Tile34 placement image. Unlike the
 * small tile, it omits the channel logo and name and carries the more-options flag.
 */
private fun VodChannel.toLargeTile(
    fallbackBackgroundImageUrl: String,
    showMoreOptions: Boolean,
): TileUiModel {
    // A null schedule item or a missing Tile34 entry leaves the image null, so only the fallback
    // URL remains.
    val image = scheduleItem
        ?.placementImages
        ?.get(Image.ImageArea.Tile34)
    val model = VodChannelTileUiModel(
        id = id.value.toUi(),
        serviceKey = serviceKey,
        trackingMetadata = trackingMetadata.toTypeUsage(
            typesUsed = image?.typesUsed,
        ),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            url = image?.url,
            fallbackUrls = listOf(fallbackBackgroundImageUrl),
        ),
        title = title,
        scheduleItemId = scheduleItem?.id,
        seriesName = scheduleItem?.seriesName,
        seasonNumber = scheduleItem?.seasonNumber,
        episodeNumber = scheduleItem?.episodeNumber,
        ageRating = AgeRatingUiModel(
            display = scheduleItem?.ageRating,
            pictogram = null,
        ),
        showPremiumBadge = badging?.upsellBadging?.enabled == true,
        moreOptions = showMoreOptions,
    )
    return model
}

/**
 * The portrait ratio selects the Tile34 large tile; otherwise the landscape small tile is used,
 * which does not use showMoreOptions.
 */
fun VodChannel.toTile(
    isPortraitTileRatioEnabled: Boolean,
    fallbackBackgroundImageUrl: String,
    showMoreOptions: Boolean,
): TileUiModel = when (isPortraitTileRatioEnabled) {
    true -> toLargeTile(
        fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
        showMoreOptions = showMoreOptions,
    )
    false -> toSmallTile(
        fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
    )
}

/**
 * With the override on, this looks up the Tile area through the area option. Otherwise it picks
 * from the type map with pickLandscapeOrTileImage and ignores areaOption.
 */
private fun selectTileImage(
    images: Map<Image.ImageType, Image>,
    imagesByArea: Map<Image.ImageArea, List<Image>>,
    overrideTileImageEnabled: Boolean,
    areaOption: Image.ImageAreaOption,
): Image? = if (overrideTileImageEnabled) {
    imagesByArea.findImage(Image.ImageArea.Tile, areaOption)
} else {
    images.pickLandscapeOrTileImage()
}

/**
 * Builds the landscape episode tile for links other than Continue Watching. It has no progress,
 * duration or availability fields, and the premium badge shows whenever the episode lacks content
 * permissions.
 */
private fun buildStandardTile(
    episode: Episode,
    fallbackBackgroundImageUrl: String,
    isOverrideTileImageEnabled: Boolean,
    areaOption: Image.ImageAreaOption,
): EpisodeTile169UiModel {
    // The image lookup and the override errors both use the Tile area and the same areaOption, so
    // the reported errors match the lookup that chose the image.
    val tileImage = selectTileImage(episode.images, episode.imagesByArea, isOverrideTileImageEnabled, areaOption)
    return EpisodeTile169UiModel(
        id = episode.id.value.toUi(),
        // Without the override, only the type of the picked image is reported.
        trackingMetadata = episode.trackingMetadata.toTypeUsage(
            if (isOverrideTileImageEnabled) tileImage?.typesUsed else tileImage?.type?.value?.let { listOf(it) },
        ),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(tileImage?.url, listOf(fallbackBackgroundImageUrl)),
        overrideImageErrors = episode.imagesByArea.collectImageOverrideErrors(
            isOverrideTileImageEnabled, Image.ImageArea.Tile, areaOption, episode.id.value,
        ),
        seriesName = episode.seriesName,
        episodeName = episode.episodeName,
        title = episode.title,
        channelLogoUrl = episode.channel?.logos?.get(ImageTemplate.ImageTemplateType.Dark)?.template,
        channelName = episode.channel?.name,
        seasonNumber = episode.seasonNumber,
        episodeNumber = episode.number,
        showPremiumBadge = !episode.metadata.hasContentPermissions,
        ageRating = episode.ageRating?.toImageDetails(),
        category = resolveTagText(episode.genreList, episode.placementTags),
    )
}

/**
 * Builds the landscape Continue Watching tile. It adds the availability badge, duration, stream
 * position and showCyviZa to the standard tile's fields.
 */
private fun buildDetailedTile(
    episode: Episode,
    fallbackBackgroundImageUrl: String,
    isOverrideTileImageEnabled: Boolean,
    areaOption: Image.ImageAreaOption,
): EpisodeContinueWatchingTile169UiModel {
    // Availability comes from the format chosen by selectFormat. No formats, no selected format or
    // no availability leaves availabilityInfo null.
    val feedItemOverride = episode.formats?.selectFormat()?.availability
    val tileImage = selectTileImage(episode.images, episode.imagesByArea, isOverrideTileImageEnabled, areaOption)
    return EpisodeContinueWatchingTile169UiModel(
        id = episode.id.value.toUi(),
        // Without the override, only the type of the picked image is reported.
        trackingMetadata = episode.trackingMetadata.toTypeUsage(
            if (isOverrideTileImageEnabled) tileImage?.typesUsed else tileImage?.type?.value?.let { listOf(it) },
        ),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(tileImage?.url, listOf(fallbackBackgroundImageUrl)),
        overrideImageErrors = episode.imagesByArea.collectImageOverrideErrors(
            isOverrideTileImageEnabled, Image.ImageArea.Tile, areaOption, episode.id.value,
        ),
        seriesName = episode.seriesName,
        episodeName = episode.episodeName,
        title = episode.title,
        channelLogoUrl = episode.channel?.logos?.get(ImageTemplate.ImageTemplateType.Dark)?.template,
        channelName = episode.channel?.name,
        seasonNumber = episode.seasonNumber,
        episodeNumber = episode.number,
        availabilityInfo = feedItemOverride?.toBadge(),
        duration = episode.duration,
        streamPosition = episode.metadata.tileOverlay.streamPosition,
        showPremiumBadge = !episode.metadata.hasContentPermissions,
        ageRating = episode.ageRating?.toImageDetails(),
        category = resolveTagText(episode.genreList, episode.placementTags),
        showCyviZa = !episode.hideOfferEnd,
    )
}

/**
 * Builds the portrait Continue Watching tile from the Tile34 area images. It drops the episode
 * name, title, channel and category, but keeps progress and availability.
 */
private fun buildPortraitTile(
    episode: Episode,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
    isOverrideTileImageEnabled: Boolean,
    areaOption: Image.ImageAreaOption,
): EpisodeContinueWatchingTileUiModel {
    val feedItemOverride = episode.formats?.selectFormat()?.availability
    // With the override off, this still reads the Tile34 area, just with ImageAreaOption.None, so
    // portrait tiles never use the type map. Tracking always reports typesUsed.
    val tileImage = episode.imagesByArea.findImage(
        Image.ImageArea.Tile34,
        if (isOverrideTileImageEnabled) areaOption else Image.ImageAreaOption.None,
    )
    return EpisodeContinueWatchingTileUiModel(
        id = episode.id.value.toUi(),
        trackingMetadata = episode.trackingMetadata.toTypeUsage(tileImage?.typesUsed),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(tileImage?.url, listOf(fallbackBackgroundImageUrl)),
        overrideImageErrors = episode.imagesByArea.collectImageOverrideErrors(
            isOverrideTileImageEnabled, Image.ImageArea.Tile34, areaOption, episode.id.value,
        ),
        seriesName = episode.seriesName,
        seasonNumber = episode.seasonNumber,
        episodeNumber = episode.number,
        streamPosition = episode.metadata.tileOverlay.streamPosition,
        duration = episode.duration,
        availabilityInfo = feedItemOverride?.toBadge(),
        moreOptions = showMoreOptions,
        showPremiumBadge = !episode.metadata.hasContentPermissions,
        ageRating = episode.ageRating?.toImageDetails(),
        showCyviZa = !episode.hideOfferEnd,
    )
}

/**
 * Routes links other than Continue Watching: the portrait ratio goes to buildTile34 and the
 * landscape ratio to buildStandardTile.
 */
private fun buildTileVariant(
    episode: Episode,
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
    isOverrideTileImageEnabled: Boolean,
    areaOption: Image.ImageAreaOption,
): TileUiModel = when (isPortraitTileRatioEnabled) {
    true -> buildTile34(episode, showMoreOptions, fallbackBackgroundImageUrl, isOverrideTileImageEnabled, areaOption)
    false -> buildStandardTile(episode, fallbackBackgroundImageUrl, isOverrideTileImageEnabled, areaOption)
}

/**
 * Routes Continue Watching links: the portrait ratio goes to buildPortraitTile and the landscape
 * ratio to buildDetailedTile.
 */
private fun buildTile(
    episode: Episode,
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
    isOverrideTileImageEnabled: Boolean,
    areaOption: Image.ImageAreaOption,
): TileUiModel = when (isPortraitTileRatioEnabled) {
    true -> buildPortraitTile(episode, showMoreOptions, fallbackBackgroundImageUrl, isOverrideTileImageEnabled, areaOption)
    false -> buildDetailedTile(episode, fallbackBackgroundImageUrl, isOverrideTileImageEnabled, areaOption)
}

/**
 * Builds the portrait tile for links other than Continue Watching. It makes the same image choice
 * as buildPortraitTile, but has no progress, duration, availability or showCyviZa.
 */
private fun buildTile34(
    episode: Episode,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
    isOverrideTileImageEnabled: Boolean,
    areaOption: Image.ImageAreaOption,
): EpisodeTileUiModel {
    val tileImage = episode.imagesByArea.findImage(
        Image.ImageArea.Tile34,
        if (isOverrideTileImageEnabled) areaOption else Image.ImageAreaOption.None,
    )
    return EpisodeTileUiModel(
        id = episode.id.value.toUi(),
        trackingMetadata = episode.trackingMetadata.toTypeUsage(tileImage?.typesUsed),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(tileImage?.url, listOf(fallbackBackgroundImageUrl)),
        overrideImageErrors = episode.imagesByArea.collectImageOverrideErrors(
            isOverrideTileImageEnabled, Image.ImageArea.Tile34, areaOption, episode.id.value,
        ),
        seriesName = episode.seriesName,
        seasonNumber = episode.seasonNumber,
        episodeNumber = episode.number,
        showPremiumBadge = !episode.metadata.hasContentPermissions,
        moreOptions = showMoreOptions,
        ageRating = episode.ageRating?.toImageDetails(),
    )
}

/**
 * Maps an [Episode] to a [TileUiModel].
 *
 * @param linkId The link kind context, used to determine ContinueWatching variant.
 * @param isPortraitTileRatioEnabled When true, constructs a portrait-ratio tile variant.
 * @param showMoreOptions Forwarded to the portrait-ratio tile variants.
 * @param fallbackBackgroundImageUrl Fallback URL for the tile background image.
 * @param isOverrideTileImageEnabled Whether area-based image override is active.
 * @param areaOption Which area image variant to select when the override is active.
 * @return A [TileUiModel] tailored to the tile ratio and link context.
 */
fun Episode.toTileUiModel(
    linkId: CollectionMeta.LinkKind?,
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
    isOverrideTileImageEnabled: Boolean,
    areaOption: Image.ImageAreaOption,
): TileUiModel = if (linkId == CollectionMeta.LinkKind.ContinueWatching) {
    // A null linkId or any other kind takes the else branch. Continue Watching with portrait gives
    // EpisodeContinueWatchingTileUiModel, and without portrait gives
    // EpisodeContinueWatchingTile169UiModel. Other links give EpisodeTileUiModel with portrait and
    // EpisodeTile169UiModel without it.
    buildTile(
        episode = this,
        isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
        showMoreOptions = showMoreOptions,
        fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
        isOverrideTileImageEnabled = isOverrideTileImageEnabled,
        areaOption = areaOption,
    )
} else {
    buildTileVariant(
        episode = this,
        isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
        showMoreOptions = showMoreOptions,
        fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
        isOverrideTileImageEnabled = isOverrideTileImageEnabled,
        areaOption = areaOption,
    )
}
