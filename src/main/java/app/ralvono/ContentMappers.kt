/*
 * Extension functions that turn catalog items (short-form videos, episodes, rails, single live
 * events, series and programmes) into tile UI models. Each mapper passes an ordered set of artwork
 * types to findFirstWithText. It reuses that one result for both the background URL and the
 * tracking metadata, and passes the configured fallback URL alongside. Most mappers set
 * showPremiumBadge to the negation of matchesContentSegments on the item's tags and the user's
 * segments, so the badge shows exactly when the tags do not match. toTileByType picks between the
 * clip and trailer mappers for short forms, and ItemList dispatches the other types here.
 */
package app.ralvono

import app.catalog.tile.ArtworkType
import app.catalog.tile.ImageTheme
import app.catalog.tile.findFirstWithText
import app.catalog.tile.findImageUrl
import app.catalog.tile.findPlacementTagText
import app.catalog.tile.toBadge
import app.catalog.tile.toBroadcastStatus
import app.catalog2.BroadcastState
import app.catalog2.ContentType2
import app.catalog2.Episode
import app.catalog2.Programme
import app.catalog2.Rail
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent
import appconfig.AppConfig.TileFallbackBackgroundImage
import app.tiles3.ClipTile169UiModel
import app.tiles3.EpisodeTile169UiModel
import app.tiles3.PlaylistTile169UiModel
import app.tiles3.SingleLiveEventTile169UiModel
import app.tiles3.TileUiModel
import app.tiles3.TrackableItem
import app.tiles3.TrailerTile169UiModel
import app.tiles3.VodTile169UiModel
import com.dortano.feature.account.matchesContentSegments
import java.time.Duration
import ui.common.AgeRatingUiModel

/**
 * Clip tile for short forms; toTileByType calls it for the ShortformClip type. It is the only
 * short-form mapper here that fills duration and the premium badge.
 */
fun ShortForm.toClipTile(
    userContentSegments: List<String>,
    tileFallbackBackgroundImageUrl: TileFallbackBackgroundImage
): TileUiModel {
    // Landscape, Tile, TitleArt and TitleArt169 are passed in that order. A null result makes both
    // url and typesUsed null, so the fallback URL list is the only non-null image input to the
    // background.
    val artwork = images.findFirstWithText(ArtworkType.Landscape, ArtworkType.Tile, ArtworkType.TitleArt, ArtworkType.TitleArt169)
    // A missing duration or durationSeconds gives a null duration; otherwise, for example, 95
    // seconds becomes Duration.ofSeconds(95), which is 1 minute 35 seconds.
    return ClipTile169UiModel(
        id = TrackableItem.Id(id),
        trackingMetadata = TrackableItem.TrackingMetadata(artwork?.typesUsed, styleMap),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(artwork?.url, listOf(tileFallbackBackgroundImageUrl.fallbackUrl)),
        title = title,
        duration = duration?.durationSeconds?.let { Duration.ofSeconds(it) },
        category = genreList.findPlacementTagText(placementTags),
        showPremiumBadge = !matchesContentSegments(tags, userContentSegments)
    )
}

/**
 * Episode tile that keeps seriesName and episodeName apart and passes title as null. The channel
 * logo is the Dark theme variant, and it is null when the episode has no channel or no logos.
 */
fun Episode.toPosterTile(
    userContentSegments: List<String>,
    tileFallbackBackgroundImageUrl: TileFallbackBackgroundImage
): TileUiModel {
    val artwork = images.findFirstWithText(ArtworkType.Landscape, ArtworkType.Tile, ArtworkType.TitleArt, ArtworkType.TitleArt169)
    // The age rating is always wrapped in a model; when ageRating is null, both display and
    // pictogram inside it are null.
    return EpisodeTile169UiModel(
        id = TrackableItem.Id(id),
        trackingMetadata = TrackableItem.TrackingMetadata(artwork?.typesUsed, styleMap),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(artwork?.url, listOf(tileFallbackBackgroundImageUrl.fallbackUrl)),
        seriesName = seriesName,
        episodeName = episodeName,
        title = null,
        channelLogoUrl = channel?.logos?.findImageUrl(ImageTheme.Dark),
        channelName = channel?.name,
        seasonNumber = seasonNumber,
        episodeNumber = number,
        showPremiumBadge = !matchesContentSegments(tags, userContentSegments),
        ageRating = AgeRatingUiModel(display = ageRating?.display, pictogram = ageRating?.pictogram),
        category = genreList.findPlacementTagText(placementTags)
    )
}

/**
 * Playlist tile for a rail, with only id, tracking, background and title. It takes no user
 * segments, so no premium badge is worked out.
 */
fun Rail.toImageTile(
    tileFallbackBackgroundImageUrl: TileFallbackBackgroundImage,
): TileUiModel {
    val artwork = images.findFirstWithText(ArtworkType.Landscape, ArtworkType.Tile, ArtworkType.TitleArt, ArtworkType.TitleArt169)
    return PlaylistTile169UiModel(
        id = TrackableItem.Id(id),
        trackingMetadata = TrackableItem.TrackingMetadata(artwork?.typesUsed, styleMap),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(artwork?.url,listOf(tileFallbackBackgroundImageUrl.fallbackUrl)),
        title = title
    )
}

/** SingleLiveEvent to SingleLiveEventTile169UiModel */
fun SingleLiveEvent.toBannerTile(
    userContentSegments: List<String>,
    tileFallbackBackgroundImageUrl: TileFallbackBackgroundImage,
): SingleLiveEventTile169UiModel {
    // Unlike the clip and episode mappers, TitleArt comes first here and Tile is not passed at
    // all.
    val artwork = images.findFirstWithText(ArtworkType.TitleArt, ArtworkType.TitleArt169, ArtworkType.Landscape)
    // A null airingType counts as live: null or BroadcastState.Live gives isLiveAiring true, and
    // any other state gives false. stage comes separately from toBroadcastStatus on the whole
    // event.
    val model = SingleLiveEventTile169UiModel(
        id = TrackableItem.Id(id),
        trackingMetadata = TrackableItem.TrackingMetadata(artwork?.typesUsed, styleMap),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(artwork?.url, listOf(tileFallbackBackgroundImageUrl.fallbackUrl)),
        title = title,
        category = genreList.findPlacementTagText(placementTags),
        stage = this.toBroadcastStatus(),
        isLiveAiring = airingType == null || airingType == BroadcastState.Live,
        showPremiumBadge = !matchesContentSegments(tags, userContentSegments),
        channelName = channel?.name,
        channelLogoUrl = channel?.logos?.findImageUrl(ImageTheme.Dark),
        ageRating = AgeRatingUiModel(ageRating?.display, ageRating?.pictogram)
    )
    return model
}

fun ShortForm.toTileByType(
    userContentSegments: List<String>,
    tileFallbackBackgroundImageUrl: TileFallbackBackgroundImage
): TileUiModel {
    // Only ContentType2.ShortformClip gets a clip tile. Every other type, including any type not
    // listed, goes to the trailer tile, which never uses userContentSegments.
    return when (type) {
        ContentType2.ShortformClip -> this.toClipTile(userContentSegments, tileFallbackBackgroundImageUrl)
        else -> this.toShortTile(tileFallbackBackgroundImageUrl)
    }
}

/**
 * Trailer tile for non-clip short forms. It uses the same artwork order as the clip tile but sets
 * no duration and no premium badge.
 */
fun ShortForm.toShortTile(
    tileFallbackBackgroundImageUrl: TileFallbackBackgroundImage
) : TileUiModel {
    val artwork = images.findFirstWithText(ArtworkType.Landscape, ArtworkType.Tile, ArtworkType.TitleArt, ArtworkType.TitleArt169)
    return TrailerTile169UiModel(
        id = TrackableItem.Id(id),
        trackingMetadata = TrackableItem.TrackingMetadata(artwork?.typesUsed, styleMap),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(artwork?.url, listOf(tileFallbackBackgroundImageUrl.fallbackUrl)),
        title = title,
        category = genreList.findPlacementTagText(placementTags)
    )
}

/** Series to VodTile (for section items) */
fun Series.toSeriesTile(
    userContentSegments: List<String>,
    tileFallbackBackgroundImageUrl: TileFallbackBackgroundImage,
) : TileUiModel {
    // Series and programme tiles try TitleArt first and feed the same url to both the background
    // and titleArtUrl, so both are null together when no artwork is found.
    val artwork = images.findFirstWithText(ArtworkType.TitleArt, ArtworkType.TitleArt169, ArtworkType.Landscape, ArtworkType.Tile)
    // All three rating fields are fixed to null; only category is derived, from the genre list and
    // placement tags. tuneInBadge is null when badging or tuneInBadging is null.
    val model = VodTile169UiModel(
        id = TrackableItem.Id(id),
        trackingMetadata = TrackableItem.TrackingMetadata(artwork?.typesUsed, styleMap),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(artwork?.url, listOf(tileFallbackBackgroundImageUrl.fallbackUrl)),
        titleArtUrl = artwork?.url,
        title = title,
        channelLogoUrl = channel?.logos?.findImageUrl(ImageTheme.Dark),
        channelName = channel?.name,
        tuneInBadge = badging?.tuneInBadging?.toBadge(),
        showPremiumBadge = !matchesContentSegments(tags, userContentSegments),
        metadata = VodTile169UiModel.SeriesMetadata(
            ratingIconType = null,
            ratingIconUrl = null,
            rating = null,
            category = genreList.findPlacementTagText(placementTags)
        )
    )
    return model
}

/** Programme to VodTile (for section items) */
fun Programme.toCollectionTile(
    userContentSegments: List<String>,
    tileFallbackBackgroundImageUrl: TileFallbackBackgroundImage,
): VodTile169UiModel {
    // Same artwork order and field mapping as toSeriesTile; the only difference is MovieMetadata,
    // which also carries the programme's year.
    val artwork = images.findFirstWithText(ArtworkType.TitleArt, ArtworkType.TitleArt169, ArtworkType.Landscape, ArtworkType.Tile)
    val model = VodTile169UiModel(
        id = TrackableItem.Id(id),
        trackingMetadata = TrackableItem.TrackingMetadata(artwork?.typesUsed, styleMap),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(artwork?.url, listOf(tileFallbackBackgroundImageUrl.fallbackUrl)),
        titleArtUrl = artwork?.url,
        title = title,
        channelLogoUrl = channel?.logos?.findImageUrl(ImageTheme.Dark),
        channelName = channel?.name,
        tuneInBadge = badging?.tuneInBadging?.toBadge(),
        showPremiumBadge = !matchesContentSegments(tags, userContentSegments),
        metadata = VodTile169UiModel.MovieMetadata(
            ratingIconType = null,
            ratingIconUrl = null,
            rating = null,
            category = genreList.findPlacementTagText(placementTags),
            year = year
        )
    )
    return model
}
