/*
 * Extension functions that derive analytics values from catalogue content markers, such as
 * channel, content type, genres, title, series id, badging and upcoming state. Each one picks its
 * value by checking the marker's type and falls back to null, false or a default for unmatched
 * types. contentKey joins the analytics title with episode numbering. formatPosition and
 * displayIndex turn zero-based positions into one-based strings, where a negative position means
 * absent.
 */
package com.dortano.feature.search.analytics

import app.catalog2.AssetListResponse
import app.catalog2.ChannelTile
import app.catalog2.ContentMarker
import app.catalog2.Episode
import app.catalog2.Formats
import app.catalog2.GenreList
import app.catalog2.OfferStage
import app.catalog2.Programme
import app.catalog2.Rail
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent
import tiles.tileIdOf
import com.dortano.analytics.api.sanitizeKey

fun ContentMarker.channelName(): String? = when (this) {
    is Episode -> channel?.name
    is Series -> channel?.name
    is Programme -> channel?.name
    is SingleLiveEvent -> channel?.name
    is ShortForm -> channel?.name
    else -> null
}

/**
 * Anything that is not a channel tile, live event, rail or short form counts as "vod", including
 * episodes, series and programmes.
 */
fun ContentMarker.contentType(): String = when (this) {
    is ChannelTile -> "linear"
    is SingleLiveEvent -> "sle"
    is Rail -> "collection"
    is ShortForm -> "sfv"
    else -> "vod"
}

/**
 * Differs from contentType only for rails, which are reported as "sub-collection" instead of
 * "collection".
 */
fun ContentMarker.contentTypeForAnalytics(): String = when (this) {
    is Rail -> "sub-collection"
    else -> contentType()
}

fun ContentMarker.genre(): String? = when (this) {
    is Episode -> genreList.firstGenreName()
    is Series -> genreList.firstGenreName()
    is Programme -> genreList.firstGenreName()
    is SingleLiveEvent -> genreList.firstGenreName()
    is ShortForm -> genreList.firstGenreName()
    else -> null
}

fun ContentMarker.genresAndSubGenres(): String? = when (this) {
    is Episode -> genreList.collectGenreNames()
    is Series -> genreList.collectGenreNames()
    is Programme -> genreList.collectGenreNames()
    is SingleLiveEvent -> genreList.collectGenreNames()
    is ShortForm -> genreList.collectGenreNames()
    else -> null
}

fun ContentMarker.matchReason(): String? = when (this) {
    is Episode -> matchReason()
    is Programme -> matchReason()
    is Series -> matchReason()
    is ShortForm -> matchReason()
    is SingleLiveEvent -> matchReason()
    else -> null
}

fun ContentMarker.sampleContent(): Boolean =
    when (this) {
        is Series -> isSampleContent
        else -> false
    }

fun ContentMarker.seriesId(): String? =
    when (this) {
        is Episode -> seriesId()
        is Series -> seriesUuid
        is Programme -> seriesUuid
        is SingleLiveEvent -> seriesUuid
        is ShortForm -> seriesUuid
        else -> tileIdOf
}

/**
 * Episodes and series report the series name rather than their own title; markers outside the
 * listed types give null.
 */
fun ContentMarker.titleForAnalytics(): String? {
    return when (this) {
        is Episode -> seriesName
        is Series -> seriesName
        is Programme -> title
        is SingleLiveEvent -> title
        is Rail -> title
        is AssetListResponse -> title
        is ShortForm -> title
        else -> null
    }
}

/**
 * Gives the literal "tune-in" only when a badging tune-in source is present.
 */
fun ContentMarker.tuneInBadging(): String? = when (this) {
    is Episode -> if (badging?.tuneInSource?.source != null) "tune-in" else null
    is Series -> if (badging?.tuneInSource?.source != null) "tune-in" else null
    is Programme -> if (badging?.tuneInSource?.source != null) "tune-in" else null
    is SingleLiveEvent -> if (badging?.tuneInSource?.source != null) "tune-in" else null
    is ShortForm -> if (badging?.tuneInSource?.source != null) "tune-in" else null
    else -> null
}

/**
 * Programmes and series read their upcoming flag, with null counting as false; live events derive
 * it from the default format's offer stage.
 */
fun ContentMarker.hasUpcomingFlag(): Boolean = when (this) {
    is Programme -> upcoming == true
    is Series -> upcoming == true
    is SingleLiveEvent -> info?.isUpcoming() == true
    else -> false
}

// Builds "<title>:season<n>:episode<n>"; season and episode parts are empty for non-episodes.
fun ContentMarker.contentKey(): String {
    val episode = this as? Episode
    val episodeNumber = episode?.number
    val season = episode?.seasonNumber?.let { "season$it" }.orEmpty()
    val episodeValue = episodeNumber?.let { "episode$it" }.orEmpty()
    // For episode 3 of season 2 this gives "<sanitized title>:season2:episode3", and a non-episode
    // gives "<sanitized title>::"; a null title is interpolated as the text "null".
    return "${titleForAnalytics()?.sanitizeKey()}:${season}:${episodeValue}"
}

/**
 * Rail 0 and tile 2 give "1x3"; rail -1 and tile 4 give "5"; a negative tile gives "".
 */
fun formatPosition(railPosition: Int, tilePosition: Int) = when {
    railPosition >= 0 && tilePosition >= 0 -> "${railPosition + 1}x${tilePosition + 1}"
    railPosition < 0 && tilePosition >= 0 -> "${tilePosition + 1}"
    else -> ""
}

/**
 * -1 gives "" and 0 gives "1".
 */
val Int.displayIndex
    get() = if (this < 0) "" else "${this + 1}"

private fun Formats.isUpcoming() =
    selectDefault()?.availability?.offerStage.let {
        // A missing default format or availability leaves the stage null, which matches neither
        // stage, so the result is false.
        it == OfferStage.Upcoming || it == OfferStage.UpcomingReplay
    }

private fun List<GenreList>?.firstGenreName(): String? =
    this.orEmpty()
        .flatMap { it.genre.orEmpty() }
        .firstOrNull { !(it.title.isNullOrBlank()) }
        ?.title

private fun List<GenreList>?.collectGenreNames(): String {
    val firstGenres = orEmpty()
        .flatMap { it.genre.orEmpty() }
        .map { it.title }
        .joinToString(separator = ",", postfix = ",")
    val subGenres = orEmpty()
        .flatMap { it.subgenre.orEmpty() }
        .map { it.title }
        .joinToString(separator = ",")
    // Genre titles end with a trailing comma so the subgenres follow on: genres Drama and Crime
    // with subgenre Thriller give "drama,crime,thriller"; with no genres the result still starts
    // with ",".
    return (firstGenres + subGenres).lowercase()
}
