/*
 * Maps a Series to a tile UI model, either in a 16:9 layout with rating, channel and series
 * metadata or in a 3:4 layout built around the Tile34 area image. mapToShowTile picks the layout
 * from the portrait flag. The two builders share only the id, title, tune-in badge, premium-badge
 * rule and style map.
 */
package app.catalog.tile

import app.catalog2.Image
import app.catalog2.Series
import app.tiles3.TileUiModel
import app.tiles3.TileUiModel.BackgroundImageUrl
import app.tiles3.TrackableItem.Id
import app.tiles3.TrackableItem.TrackingMetadata
import app.tiles3.VodTile169UiModel
import app.tiles3.VodTile169UiModel.SeriesMetadata
import app.tiles3.VodTileUiModel
import com.dortano.feature.account.matchesContentSegments

private fun Series.buildShowTile(
    ratingsData: RatingsData?,
    userContentSegments: List<String>,
): VodTile169UiModel {
    // The rating stays null without fan/critic ratings, RatingsData or a matching source entry.
    val rating: Rating? = this.fanCriticRatings?.buildRating(ratingsData)

    val tileId: Id = Id(this.id)
    // Tile artwork is only a fallback for a missing Landscape image.
    val landscapeImage: Image? = this.images.findLandscapeOrTile()
    val backgroundImageUrl: BackgroundImageUrl = BackgroundImageUrl(
        url = landscapeImage?.url,
    )
    val titleArtUrl: String? = this.images.findByArtworkType(ArtworkType.TitleArt169)?.url
    val title = this.title
    val logoUrl: String? = this.channel?.logos?.findImageUrl(ImageTheme.Dark)
    val channelName: String? = this.channel?.name
    val tuneInBadge = this.badging?.tuneInBadging?.toBadge()

    val contentSegmentsMatch = matchesContentSegments(
        this.tags,
        userContentSegments,
    )
    // Shown only when matchesContentSegments reports no match between the series tags and the
    // user's segments.
    val showPremiumBadge = !contentSegmentsMatch

    // For example, a landscape image typed "landscape" yields ["landscape"], and no image yields
    // null.
    val typesUsed: List<String>? = landscapeImage?.type?.let { listOf(it) }

    // The category comes from findPlacementTagText: the primary placement tag first, then genre
    // titles; no year is set for series.
    val metadata = SeriesMetadata(
        ratingIconType = rating?.iconType,
        ratingIconUrl = rating?.iconUrl,
        rating = rating?.filteredRating,
        category = this.genreList.findPlacementTagText(this.placementTags),
    )

    return VodTile169UiModel(
        id = tileId,
        trackingMetadata = TrackingMetadata(
            typesUsed = typesUsed,
            styleMap = this.styleMap,
        ),
        backgroundImageUrl = backgroundImageUrl,
        titleArtUrl = titleArtUrl,
        title = title,
        channelLogoUrl = logoUrl,
        channelName = channelName,
        tuneInBadge = tuneInBadge,
        showPremiumBadge = showPremiumBadge,
        metadata = metadata,
    )
}

/**
 * A true portrait flag gives a 3:4 VodTileUiModel and false gives a 16:9 VodTile169UiModel; each
 * path ignores the arguments it has no use for, such as ratingsData in 3:4.
 */
fun Series.mapToShowTile(
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
    ratingsData: RatingsData?,
    userContentSegments: List<String>,
): TileUiModel = when (isPortraitTileRatioEnabled) {
    true -> this.buildShowTile34(
        showMoreOptions = showMoreOptions,
        fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
        userContentSegments = userContentSegments,
    )
    false -> this.buildShowTile(
        ratingsData = ratingsData,
        userContentSegments = userContentSegments,
    )
}

private fun Series.buildShowTile34(
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
    userContentSegments: List<String>,
): VodTileUiModel {
    // The area lookup uses the catalog2 ArtworkType enum, hence the full name; it is null when no
    // Tile34 image exists.
    val tile34Image = this.images.findByArea(area = app.catalog2.ArtworkType.Tile34)
    val tileId: Id = Id(this.id)
    val backgroundImageUrl = BackgroundImageUrl(
        url = tile34Image?.url,
        fallbackUrls = listOf(fallbackBackgroundImageUrl),
    )
    val title = this.title
    // The title from the image's render hint is kept as fallbackTitle beside the series title.
    val fallbackTitle: String? = tile34Image?.renderHint?.title

    // toBadge is called with true here but with no argument in the 16:9 builder.
    val tuneInBadge = this.badging?.tuneInBadging?.toBadge(true)
    val contentSegmentsMatch = matchesContentSegments(
        this.tags,
        userContentSegments,
    )
    val showPremiumBadge = !contentSegmentsMatch

    // typesUsed comes straight from the Tile34 image rather than being built from a type string.
    val trackingMetadata = TrackingMetadata(
        typesUsed = tile34Image?.typesUsed,
        styleMap = this.styleMap,
    )

    return VodTileUiModel(
        id = tileId,
        trackingMetadata = trackingMetadata,
        backgroundImageUrl = backgroundImageUrl,
        title = title,
        fallbackTitle = fallbackTitle,
        tuneInBadge = tuneInBadge,
        showPremiumBadge = showPremiumBadge,
        moreOptions = showMoreOptions,
    )
}
