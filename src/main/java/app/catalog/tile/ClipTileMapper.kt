/*
 * Maps a short-form catalog item to one of four tile models, chosen by content type and by the
 * portrait ratio flag. toTile sends ShortformClip items through buildShortformTile and every other
 * type through buildRatioTile. Each of these then picks either a portrait Tile34 variant, which
 * carries a fallback image URL, or a landscape variant. Only the clip tiles check the user's
 * content segments to mark the item as locked. Tracking metadata pairs the image types actually
 * used with the item's styleMap.
 */
package app.catalog.tile

import java.time.Duration

import com.dortano.feature.account.matchesContentSegments

import app.tiles3.ClipTile169UiModel
import app.tiles3.ClipTileUiModel
import app.tiles3.TileUiModel
import app.tiles3.TrackableItem
import app.tiles3.TrailerTile169UiModel
import app.tiles3.TrailerTileUiModel

import app.catalog2.ArtworkType
import app.catalog2.ContentType
import app.catalog2.ShortForm

/**
 * Builds the landscape clip tile from the landscape-or-tile image, with a duration and a locked
 * flag, and no fallback URL.
 */
private fun ShortForm.buildStandardTile(userContentSegments: List<String>): TileUiModel {
    val id = TrackableItem.Id(id)
    val backgroundImageUrl = TileUiModel.BackgroundImageUrl(images.findLandscapeOrTile()?.url)
    // Wraps the single image type in a list, or gives null when no image is found.
    val imageTypes = images.findLandscapeOrTile()?.type?.let(::listOf)
    val trackingMetadata = TrackableItem.TrackingMetadata(imageTypes, styleMap)
    val title = title
    // A duration of 90 seconds becomes a Duration of one minute thirty; a missing duration leaves
    // the field null.
    val eventDuration = duration?.durationSeconds?.toLong()?.let(Duration::ofSeconds)
    val genreText = genreList.findPlacementTagText(placementTags)
    // The clip is locked when its tags do not match the user's content segments; the flag is
    // negated because matching means access.
    val isLocked = !tags.matchesContentSegments(userContentSegments)
    return ClipTile169UiModel(
        id, trackingMetadata, backgroundImageUrl, title, eventDuration, genreText, isLocked
    )
}

/**
 * Portrait clip tile: the Tile34 image may be missing, so the fallback URL is always supplied for
 * the UI to use instead.
 */
private fun ShortForm.buildFallbackImageTile(
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
    userContentSegments: List<String>
): TileUiModel {
    val backgroundImage = images.findByArea(ArtworkType.Tile34)
    val id = TrackableItem.Id(id)
    val backgroundImageUrl = TileUiModel.BackgroundImageUrl(
        url = backgroundImage?.url,
        fallbackUrls = listOf(fallbackBackgroundImageUrl)
    )
    val title = title
    val genreText = genreList.findPlacementTagText(placementTags)
    val isLocked = !tags.matchesContentSegments(userContentSegments)
    // Tracking reports the image types of the Tile34 image actually shown.
    return ClipTileUiModel(
        id = id,
        trackingMetadata = TrackableItem.TrackingMetadata(
            backgroundImage?.typesUsed,
            styleMap
        ),
        backgroundImageUrl = backgroundImageUrl,
        title = title,
        category = genreText,
        showPremiumBadge = isLocked,
        moreOptions = showMoreOptions
    )
}

/**
 * The portrait flag alone decides between the Tile34 and landscape clip layouts.
 */
private fun ShortForm.buildShortformTile(
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
    userContentSegments: List<String>
): TileUiModel = when (isPortraitTileRatioEnabled) {
    true -> buildFallbackImageTile(showMoreOptions, fallbackBackgroundImageUrl, userContentSegments)
    false -> buildStandardTile(userContentSegments)
}

/**
 * Trailer counterpart of buildStandardTile, with no duration and no locked state.
 */
private fun ShortForm.buildBasicTile(): TileUiModel {
    val id = TrackableItem.Id(id)
    val backgroundImageUrl = TileUiModel.BackgroundImageUrl(images.findLandscapeOrTile()?.url)
    val imageTypes = images.findLandscapeOrTile()?.type?.let(::listOf)
    val trackingMetadata = TrackableItem.TrackingMetadata(imageTypes, styleMap)
    val title = title
    val genreText = genreList.findPlacementTagText(placementTags)
    return TrailerTile169UiModel(id, trackingMetadata, backgroundImageUrl, title, genreText)
}

/**
 * Portrait trailer tile whose age-rating text comes from the render hint of the Tile34 image, so
 * it is null when that image is missing.
 */
private fun ShortForm.buildFallbackTile34(
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String
): TileUiModel {
    val backgroundImage = images.findByArea(ArtworkType.Tile34)
    val id = TrackableItem.Id(id)
    val backgroundImageUrl = TileUiModel.BackgroundImageUrl(
        url = backgroundImage?.url,
        fallbackUrls = listOf(fallbackBackgroundImageUrl)
    )
    val title = title
    val ageRatingTextValue = backgroundImage?.renderHint?.title
    return TrailerTileUiModel(
        id,
        TrackableItem.TrackingMetadata(backgroundImage?.typesUsed, styleMap),
        backgroundImageUrl,
        title,
        ageRatingTextValue,
        showMoreOptions
    )
}

/**
 * The portrait flag alone decides between the Tile34 and landscape trailer layouts.
 */
private fun ShortForm.buildRatioTile(
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String
): TileUiModel = when (isPortraitTileRatioEnabled) {
    true -> buildFallbackTile34(showMoreOptions, fallbackBackgroundImageUrl)
    false -> buildBasicTile()
}

/**
 * userContentSegments is used only on the clip path; for other content types it is ignored.
 */
fun ShortForm.toTile(
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
    userContentSegments: List<String>
): TileUiModel = when (type) {
    ContentType.ShortformClip -> buildShortformTile(
        isPortraitTileRatioEnabled,
        showMoreOptions,
        fallbackBackgroundImageUrl,
        userContentSegments
    )

    else -> buildRatioTile(
        isPortraitTileRatioEnabled,
        showMoreOptions,
        fallbackBackgroundImageUrl,
    )
}
