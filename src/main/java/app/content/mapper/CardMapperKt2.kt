/*
 * Turns a catalog Collection into one of several tile UI models. toContentCard branches on the
 * metadata render hint's autoplay flag: true leads to playlist tiles, while false or a missing
 * hint leads to collection hub tiles. Inside each branch, the portrait-ratio flag picks between a
 * Tile34-area image carrying an eyebrow label and a more-options flag, or a landscape-or-tile
 * image without them. toConnectTile and toCuratedItem build genre and live schedule tiles
 * directly; the live schedule tile reads the first live event and an optional sponsor ad.
 */
package app.content.mapper

import app.catalog.model.AirType
import app.catalog.model.Collection
import app.catalog.model.Image.ImageArea
import app.catalog.model.Image.ImageType
import app.catalog.model.Sponsor
import app.rail.mapping.toPageWindow
import app.tiles3.CollectionHubTile169UiModel
import app.tiles3.CollectionHubTileUiModel
import app.tiles3.GenreTileUiModel
import app.tiles3.LiveScheduleTileUiModel
import app.tiles3.OnPlatformPromotionAdUiModel
import app.tiles3.PlaylistTile169UiModel
import app.tiles3.PlaylistTileUiModel
import app.tiles3.ImageTileUiModel
import app.tiles3.StreamAvailability
import app.tiles3.TileUiModel

/**
 * Builds a 16:9 hub tile. If an image is picked, its type value becomes a one-element list for
 * tracking. With no image, toTypeUsage gets null and the URL is null, so the tile depends on the
 * caller's fallback URL.
 */
private fun toCompactCard(
    collection: Collection,
    fallbackBackgroundImageUrl: String
) = CollectionHubTile169UiModel(
    id = collection.id.value.toUi(),
    trackingMetadata = collection.trackingMetadata.toTypeUsage(
        collection.images.pickLandscapeOrTileImage()?.type?.value?.let(::listOf)
    ),
    backgroundImageUrl = TileUiModel.BackgroundImageUrl(
        url = collection.images.pickLandscapeOrTileImage()?.url,
        fallbackUrls = listOf(fallbackBackgroundImageUrl)
    ),
    title = collection.title
)

/**
 * Builds a hub tile from the Tile34 area image. Tracking uses that image's typesUsed, and the
 * eyebrow key comes from its render hint. A missing image leaves the URL and eyebrow null, with
 * the fallback URL as the only backup.
 */
private fun toLandscapeCard(
    collection: Collection,
    fallbackBackgroundImageUrl: String,
    showMoreOptions: Boolean
): CollectionHubTileUiModel {
    val image = collection.imagesByArea[ImageArea.Tile34]
    return CollectionHubTileUiModel(
        id = collection.id.value.toUi(),
        trackingMetadata = collection.trackingMetadata.toTypeUsage(image?.typesUsed),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            url = image?.url,
            fallbackUrls = listOf(fallbackBackgroundImageUrl)
        ),
        title = collection.title,
        eyebrowLabelKey = image?.renderHint?.eyebrow,
        moreOptions = showMoreOptions
    )
}

/**
 * A true flag gives the Tile34 hub tile with more options. A false flag gives the 16:9 hub tile,
 * which ignores showMoreOptions.
 */
private fun toCardByRatio(
    collection: Collection,
    isPortraitTileRatioEnabled: Boolean,
    fallbackBackgroundImageUrl: String,
    showMoreOptions: Boolean
) = when (isPortraitTileRatioEnabled) {
    true -> toLandscapeCard(
        collection = collection,
        fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
        showMoreOptions = showMoreOptions
    )

    false -> toCompactCard(collection, fallbackBackgroundImageUrl)
}

/**
 * Builds a genre tile with separate focused and unfocused URLs and no fallback list. Tracking
 * always lists both connect types, whether or not those images exist, and a null type value
 * becomes an empty string. isLive is true only when the live badging value is above zero: 3 gives
 * live, while 0 or a missing badging counts as not live.
 */
fun Collection.toConnectTile(): GenreTileUiModel {
    val unfocused = images[ImageType.ConnectUnfocus]
    val focused = images[ImageType.ConnectFocus]
    return GenreTileUiModel(
        id = id.value.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(
            listOf(
                ImageType.ConnectFocus.value.orEmpty(),
                ImageType.ConnectUnfocus.value.orEmpty()
            )
        ),
        backgroundImageUrl = GenreTileUiModel.BackgroundImageUrl(
            unfocused = unfocused?.url,
            focused = focused?.url
        ),
        title = title,
        iconImageUrl = images[ImageType.Icon]?.url,
        isLive = (badging?.liveBadging?.value ?: 0) > 0
    )
}

fun Collection.toCuratedItem(
    fallbackBackgroundImageUrl: String,
    showMoreOptions: Boolean,
    showAds: Boolean
): LiveScheduleTileUiModel {
    // Only the first live event is used. Empty content leaves event null, and every event-derived
    // field below then falls back.
    val event = liveInfo.content.firstOrNull()
    val tile = images[ImageType.Tile]

    val showTitle = event?.title.orEmpty()
    // Tag text is resolved only when the event has a genre list; otherwise the sub-genre is an
    // empty string.
    val genre = event?.genreList?.let { resolveTagText(it, event.placementTags) }.orEmpty()
    // The live marker shows when there is no event, when the event has no airing type, or when the
    // airing type is Live. Any other airing type hides it.
    val isLiveMarkerVisible = event == null || event.airingType == null || event.airingType == AirType.Live
    val fallbackText = liveInfo.description.orEmpty()

    // liveInfo falls back to NotApplicable whenever toPlaybackAvailability yields null or there is
    // no event. With no event, the start time passed to NotApplicable is null as well.
    return LiveScheduleTileUiModel(
        id = id.value.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(tile?.type?.value?.let(::listOf)),
        backgroundImageUrl = ImageTileUiModel.BackgroundImageUrl(
            url = tile?.url,
            fallbackUrls = listOf(fallbackBackgroundImageUrl)
        ),
        title = title,
        liveInfo = event?.toPlaybackAvailability() ?: StreamAvailability.NotApplicable(event?.displayStartTime),
        eventTitle = showTitle,
        subGenre = genre,
        sponsorAds = sponsors.toAdMetadata(showAds),
        moreOptions = showMoreOptions,
        fallbackTitle = fallbackText,
        scheduleInfo = this.scheduleInfo?.toPageWindow(),
        isLiveAiring = isLiveMarkerVisible
    )
}

/**
 * Builds a 16:9 playlist tile using the same image choice and tracking as the compact hub tile.
 */
private fun toSimpleCard(
    collection: Collection,
    fallbackBackgroundImageUrl: String
) = PlaylistTile169UiModel(
    id = collection.id.value.toUi(),
    trackingMetadata = collection.trackingMetadata.toTypeUsage(
        collection.images.pickLandscapeOrTileImage()?.type?.value?.let(::listOf)
    ),
    backgroundImageUrl = TileUiModel.BackgroundImageUrl(
        url = collection.images.pickLandscapeOrTileImage()?.url,
        fallbackUrls = listOf(fallbackBackgroundImageUrl)
    ),
    title = collection.title
)

/**
 * A true flag gives the Tile34 playlist tile with more options; a false flag gives the 16:9
 * playlist tile without them.
 */
private fun toPortraitCardByRatio(
    collection: Collection,
    isPortraitTileRatioEnabled: Boolean,
    fallbackBackgroundImageUrl: String,
    showMoreOptions: Boolean
) = when (isPortraitTileRatioEnabled) {
    true -> collection.toPortraitCard(fallbackBackgroundImageUrl, showMoreOptions)
    false -> toSimpleCard(collection, fallbackBackgroundImageUrl)
}

private fun Collection.toPortraitCard(
    fallbackBackgroundImageUrl: String,
    showMoreOptions: Boolean
): PlaylistTileUiModel {
    val image = imagesByArea[ImageArea.Tile34]
    return PlaylistTileUiModel(
        id = id.value.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(image?.typesUsed),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            url = image?.url,
            fallbackUrls = listOf(fallbackBackgroundImageUrl)
        ),
        title = title,
        eyebrowLabelKey = image?.renderHint?.eyebrow,
        moreOptions = showMoreOptions
    )
}

/**
 * Returns null when ads are off or the sponsor list is empty. Otherwise only the first sponsor is
 * mapped, using its Curated image URL and an empty section navigation.
 */
private fun List<Sponsor>.toAdMetadata(showAds: Boolean) = when {
    !showAds -> null
    else -> getOrNull(0)?.let { sponsor ->
        OnPlatformPromotionAdUiModel(
            name = sponsor.name,
            imageUrl = sponsor.images[ImageType.Curated]?.url,
            campaignTrackingId = sponsor.campaignTrackingId,
            pixelFreeWheelUrl = sponsor.pixelFreeWheelUrl,
            pixelThirdPartyUrl = sponsor.pixelThirdPartyUrl,
            sectionNavigation = ""
        )
    }
}

/**
 * Example: autoplay true with the ratio flag on gives PlaylistTileUiModel. Autoplay null with the
 * flag off gives CollectionHubTile169UiModel.
 */
fun Collection.toContentCard(
    showMoreOptions: Boolean,
    isPortraitTileRatioEnabled: Boolean,
    fallbackBackgroundImageUrl: String
) = when (metadata.renderHint?.autoplay) {
    true -> toPortraitCardByRatio(this, isPortraitTileRatioEnabled, fallbackBackgroundImageUrl, showMoreOptions)
    else -> toCardByRatio(this, isPortraitTileRatioEnabled, fallbackBackgroundImageUrl, showMoreOptions)
}
