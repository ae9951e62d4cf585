/*
 * Turns a single live event into one of four tile UI models, or into a CTA-set tile. Each builder
 * picks a primary image and a fallback image. It then fills tracking metadata, the background URL
 * with its fallbacks, and the shared fields: category, stage, live flag, premium badge and age
 * rating. toItem chooses among the four tile builders by link kind and the portrait-ratio flag.
 * toCtaSetItem is called on its own and also resolves CTA sets from tile and rail keys. No state
 * is shared, so call order does not matter.
 */
package app.content.mapper

import app.catalog.model.AirType
import app.catalog.model.Image.ImageArea
import app.catalog.model.Image.ImageType
import app.catalog.model.ImageTemplate
import app.catalog.model.RenderHint
import app.catalog.model.SingleLiveEvent
import app.collections.ui.CollectionMeta
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.feature.ctasets.resolveCtaSets
import com.dortano.feature.ctasets.toCtaSetModel
import app.cta.CallToAction
import app.cta.CtaSetError
import app.tiles3.WelraRoTileUiModel
import app.tiles3.SingleLiveEventContinueWatchingTile169UiModel
import app.tiles3.SingleLiveEventContinueWatchingTileUiModel
import app.tiles3.SingleLiveEventTile169UiModel
import app.tiles3.SingleLiveEventTileUiModel
import app.tiles3.TileUiModel

/**
 * Builds the landscape title-art tile for rails other than continue watching. fallbackUrls always
 * ends with fallbackBackgroundImageUrl, so the tile has at least one fallback even when no image
 * was found.
 */
private fun SingleLiveEvent.toTitleArtItem(fallbackBackgroundImageUrl: String): SingleLiveEventTile169UiModel {
    // Title art is used when it has a URL, with landscape as its fallback; otherwise landscape alone
    val (image, fallbackImage) = if (!images[ImageType.TitleArt169]?.url.isNullOrEmpty()) {
        // With title art URL "T" and landscape URL "L", url is T and fallbackUrls is [L,
        // fallbackBackgroundImageUrl]. A missing landscape entry simply drops out through
        // listOfNotNull.
        images[ImageType.TitleArt169] to images[ImageType.Landscape]
    } else {
        // Here fallbackImage is null, so fallbackUrls is only [fallbackBackgroundImageUrl]. If
        // landscape is absent too, url is null and the tile depends on that fallback alone.
        images[ImageType.Landscape] to null
    }
    // typesUsed is a one-element list holding the chosen image's type value, or null when no image
    // or no type was found. A missing airing type counts as live.
    return SingleLiveEventTile169UiModel(
        id = id.value.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(
            typesUsed = image?.type?.let { listOf(it.value ?: "") }
        ),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            url = image?.url,
            fallbackUrls = listOfNotNull(fallbackImage?.url, fallbackBackgroundImageUrl),
        ),
        title = title,
        category = resolveTagText(genreList, placementTags),
        stage = toPlaybackAvailability(),
        isLiveAiring = airingType == null || airingType == AirType.Live,
        showPremiumBadge = !metadata.hasContentPermissions,
        channelName = channel?.name,
        channelLogoUrl = channel?.logos?.get(ImageTemplate.ImageTemplateType.Dark)?.template,
        ageRating = ageRating?.toImageDetails(),
    )
}

/**
 * Builds the continue-watching tile in landscape ratio. It adds the stream position and duration,
 * an availability badge from the selected format, and showCyviZa as the negation of hideOfferEnd.
 * availabilityInfo stays null when formats is null or no format is selected. The landscape URL is
 * tested with isNotNullOrBlank, whereas the title-art builders test with isNullOrEmpty.
 */
private fun SingleLiveEvent.toLandscapeItem(fallbackBackgroundImageUrl: String): SingleLiveEventContinueWatchingTile169UiModel {
    // Landscape is used when it has a URL, with title art as its fallback; otherwise title art alone
    val (image, fallbackImage) = if (images[ImageType.Landscape]?.url.isNotNullOrBlank()) {
        images[ImageType.Landscape] to images[ImageType.TitleArt169]
    } else {
        // Title art becomes primary with no fallback image, so fallbackUrls holds only
        // fallbackBackgroundImageUrl.
        images[ImageType.TitleArt169] to null
    }
    return SingleLiveEventContinueWatchingTile169UiModel(
        id = id.value.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(
            typesUsed = image?.type?.let { listOf(it.value ?: "") }
        ),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            url = image?.url,
            fallbackUrls = listOfNotNull(fallbackImage?.url, fallbackBackgroundImageUrl),
        ),
        title = title,
        category = resolveTagText(genreList, placementTags),
        stage = toPlaybackAvailability(),
        isLiveAiring = airingType == null || airingType == AirType.Live,
        showPremiumBadge = !metadata.hasContentPermissions,
        duration = duration,
        streamPosition = metadata.tileOverlay.streamPosition,
        availabilityInfo = formats?.selectFormat()?.availability?.toBadge(),
        ageRating = ageRating?.toImageDetails(),
        showCyviZa = !hideOfferEnd,
    )
}

/**
 * Builds the portrait continue-watching tile from the Tile34 area image. fallbackUrls is always
 * exactly [fallbackBackgroundImageUrl]. category comes from the image's tags, so it is null when
 * there is no Tile34 image, unlike the 16:9 tiles, which use the genre list.
 */
private fun SingleLiveEvent.toPortraitItem(showMoreOptions: Boolean, fallbackBackgroundImageUrl: String) = run {
    // image may be null here. Its typesUsed goes into tracking as is, so tracking gets null when
    // the image is missing.
    imagesByArea[ImageArea.Tile34].let { image ->
        SingleLiveEventContinueWatchingTileUiModel(
            id = id.value.toUi(),
            trackingMetadata = trackingMetadata.toTypeUsage(
                image?.typesUsed
            ),
            backgroundImageUrl = TileUiModel.BackgroundImageUrl(
                url = image?.url,
                fallbackUrls = listOf(fallbackBackgroundImageUrl),
            ),
            title = title,
            category = image?.let { resolveImageTagText(it, placementTags) },
            stage = toPlaybackAvailability(),
            isLiveAiring = airingType == null || airingType == AirType.Live,
            showPremiumBadge = !metadata.hasContentPermissions,
            streamPosition = metadata.tileOverlay.streamPosition,
            duration = duration,
            moreOptions = showMoreOptions,
            ageRating = ageRating?.toImageDetails(),
        )
    }
}

/**
 * Uses the same Tile34 lookup, fallback and category rule as the portrait continue-watching tile.
 * It carries medalEvent in place of the progress fields.
 */
private fun SingleLiveEvent.toCompactPortraitItem(showMoreOptions: Boolean, fallbackBackgroundImageUrl: String) = run {
    imagesByArea[ImageArea.Tile34].let { image ->
        SingleLiveEventTileUiModel(
            id = id.value.toUi(),
            trackingMetadata = trackingMetadata.toTypeUsage(
                image?.typesUsed
            ),
            backgroundImageUrl = TileUiModel.BackgroundImageUrl(
                url = image?.url,
                fallbackUrls = listOf(fallbackBackgroundImageUrl),
            ),
            title = title,
            category = image?.let { resolveImageTagText(it, placementTags) },
            stage = toPlaybackAvailability(),
            isLiveAiring = airingType == null || airingType == AirType.Live,
            showPremiumBadge = !metadata.hasContentPermissions,
            moreOptions = showMoreOptions,
            medalEvent = medalEvent,
            ageRating = ageRating?.toImageDetails(),
        )
    }
}

/**
 * Builds the CTA-set tile and is not reached through toItem. It takes no
 * fallbackBackgroundImageUrl. fallbackUrls is [landscape URL] when title art is primary and empty
 * when landscape is primary, so this tile may have no fallback at all.
 */
internal fun SingleLiveEvent.toCtaSetItem(
    showMoreOptions: Boolean,
    isCtaSetRenderHintReportEnabled: Boolean,
    fenleViaImageUrl: String,
    railRenderHint: RenderHint?,
    onReportCtaSetError: (String, CtaSetError) -> Unit,
): WelraRoTileUiModel {
    // Title art is used when it has a URL, with landscape as its fallback; otherwise landscape alone
    val (image, fallbackImage) = if (!images[ImageType.TitleArt169]?.url.isNullOrEmpty()) {
        images[ImageType.TitleArt169] to images[ImageType.Landscape]
    } else {
        images[ImageType.Landscape] to null
    }
    // The tile CTA-set key comes from the event's own render hint and the rail key from
    // railRenderHint; no page key is given. resolveCtaSets gets the tile id and
    // onReportCtaSetError for reporting. Any set that toCtaSetModel maps to null is dropped.
    return WelraRoTileUiModel(
        id = id.value.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(image?.type?.let { listOf(it.value ?: "") }),
        backgroundImageUrl = WelraRoTileUiModel.BackgroundImageUrl(
            url = image?.url,
            fallbackUrls = listOfNotNull(fallbackImage?.url),
        ),
        title = title,
        category = resolveTagText(genreList, placementTags),
        stage = toPlaybackAvailability(),
        isLiveAiring = airingType == null || airingType == AirType.Live,
        showPremiumBadge = !metadata.hasContentPermissions,
        showMoreOptions = showMoreOptions,
        isMedalEvent = medalEvent,
        fenleViaImageUrl = fenleViaImageUrl,
        ctaSet = metadata.tileOverlay.ctaSets.toMap<String?, List<CallToAction>>().resolveCtaSets(
            tileId = id.value,
            isCtaSetRenderHintReportEnabled = isCtaSetRenderHintReportEnabled,
            tileCtaSetKey = metadata.renderHint?.ctaSet,
            railCtaSetKey = railRenderHint?.ctaSet,
            pageCtaSetKey = null,
            onReportCtaSetError = onReportCtaSetError,
        ).mapNotNull { it.toCtaSetModel() },
    )
}

/**
 * ContinueWatching with the portrait flag gives the portrait continue-watching tile, and without
 * it the landscape continue-watching tile. Any other link kind, null included, gives the compact
 * portrait tile or the title-art tile. showMoreOptions reaches only the portrait tiles.
 */
@Suppress("CyclomaticComplexMethod")
fun SingleLiveEvent.toItem(
    linkId: CollectionMeta.LinkKind?,
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
): TileUiModel = when (linkId) {
    CollectionMeta.LinkKind.ContinueWatching -> toPortraitAwareItem(
        isPortraitTileRatioEnabled,
        showMoreOptions,
        fallbackBackgroundImageUrl,
    )

    else -> toDefaultRailItem(
        isPortraitTileRatioEnabled,
        showMoreOptions,
        fallbackBackgroundImageUrl,
    )
}

private fun SingleLiveEvent.toPortraitAwareItem(
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
): TileUiModel = if (isPortraitTileRatioEnabled) {
    toPortraitItem(showMoreOptions, fallbackBackgroundImageUrl)
} else {
    // showMoreOptions is not passed on, so the landscape continue-watching tile has no
    // more-options setting.
    toLandscapeItem(fallbackBackgroundImageUrl)
}

private fun SingleLiveEvent.toDefaultRailItem(
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
): TileUiModel = when (isPortraitTileRatioEnabled) {
    true -> toCompactPortraitItem(showMoreOptions, fallbackBackgroundImageUrl)
    // As with the landscape branch, showMoreOptions is ignored for the title-art tile.
    false -> toTitleArtItem(fallbackBackgroundImageUrl)
}
