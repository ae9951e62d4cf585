/*
 * Builds the string keys that browse analytics attach to tiles and rails from catalogue content.
 * Most functions switch on the Content subtype, read a field that only some subtypes carry, and
 * fall back to null or an empty part for the rest. Path-like keys join colon-separated parts, with
 * titles and names run through the analytics sanitizers. Badge and genre keys are comma-joined and
 * lowercased. The functions keep no state and can be called in any order.
 */
package com.dortano.feature.browse.analytics

import app.catalog.model.Badging
import app.catalog.model.CatalogueLink
import app.catalog.model.CatalogueLinkRail
import app.catalog.model.Collection2 as Collection
import app.catalog.model.CollectionRail
import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.Epg
import app.catalog.model.Episode
import app.catalog.model.GenreList
import app.catalog.model.Group
import app.catalog.model.LinearChannel
import app.catalog.model.Programme
import app.catalog.model.RailDefinition
import app.catalog.model.RenderHint
import app.catalog.model.Series
import app.catalog.model.ShortForm
import app.catalog.model.SingleLiveEvent
import app.catalog.model.VodChannel
import com.dortano.analytics.api.sanitizeKey
import com.dortano.analytics.api.sanitizeKeyOrOriginal
import com.dortano.analytics.api.spacesToDashes
import com.dortano.core.common.extensions.isNotNullOrBlank

/**
 * Episode-like items take the name of their channel, while linear and VOD channels read it from
 * their schedule item; any other content gives null.
 */
public fun Content.channelName(): String? =
    when (val item = this) {
        is Episode -> item.channel?.name
        is Series -> item.channel?.name
        is Programme -> item.channel?.name
        is SingleLiveEvent -> item.channel?.name
        is ShortForm -> item.channel?.name
        is LinearChannel -> item.scheduleItem?.channelName
        is VodChannel -> item.scheduleItem?.channelName
        is Epg -> item.channel?.name
        else -> null
    }

public fun Content.genre(): String? =
    when (this) {
        is Episode -> genreList.primaryGenre()
        is Series -> genreList.primaryGenre()
        is Programme -> genreList.primaryGenre()
        is SingleLiveEvent -> genreList.primaryGenre()
        is ShortForm -> genreList.primaryGenre()
        else -> null
    }

/**
 * Flattens the genres of every list in order and returns the first title that is not blank, or
 * null when there is none.
 */
private fun List<GenreList>.primaryGenre(): String? =
    flatMap { it.genre }
        .firstNotNullOfOrNull { it.title.takeIf { title -> title.isNotNullOrBlank() } }

public fun Content.genresAndSubGenres(): String? =
    when (this) {
        is Episode -> genreList.genresAndSubGenresKey()
        is Series -> genreList.genresAndSubGenresKey()
        is Programme -> genreList.genresAndSubGenresKey()
        is SingleLiveEvent -> genreList.genresAndSubGenresKey()
        is ShortForm -> genreList.genresAndSubGenresKey()
        else -> null
    }

/**
 * The postfix comma is added even when there are no genres, so genres Drama and Crime with
 * subgenre Thriller give "drama,crime,thriller", genres alone give "drama,crime," and empty lists
 * give ",".
 */
private fun List<GenreList>.genresAndSubGenresKey(): String =
    flatMap { it.genre }
        .map { it.title }
        .joinToString(separator = ",", postfix = ",")
        .plus(
            flatMap { it.subgenre }
                .map { it.title }
                .joinToString(",")
        )
        .lowercase()

public fun heroRailState(page: ContentItem?): String? {
    // Null when page is not a Group, and true when any rail asks for the highlight template; a
    // Group with no rails gives false.
    val hasHeroCarousel = (page as? Group)
        ?.rails
        ?.any { rail ->
            rail.metadata.renderHint?.template == RenderHint.Template2.Highlight
        }
    // Only a Group without a highlight rail reports the hero rail as off; every other case reports
    // nothing.
    return if (hasHeroCarousel == false) HERO_RAIL_STATE_OFF else null
}

// RailDefinition.railName() is in RailNames.kt (built before this file).

public fun RailDefinition.railSponsor(): String? =
    when (this) {
        is CollectionRail -> sponsors.firstOrNull()?.name
        else -> null
    }

/**
 * Indexes are zero-based and become one-based through toPositionKey: rail 0 and tile 2 give "1x3",
 * a negative rail with tile 4 gives "5", and a negative tile gives an empty key.
 */
public fun railTilePosition(railPosition: Int, tilePosition: Int): String =
    when {
        railPosition >= 0 && tilePosition >= 0 -> railPosition.toPositionKey() + "x" + tilePosition.toPositionKey()
        railPosition < 0 && tilePosition >= 0 -> tilePosition.toPositionKey()
        else -> ""
    }

// Turns a zero-based index into a one-based position; negative indexes give an empty key.
public fun Int.toPositionKey(): String =
    if (this < 0) "" else (this + 1).toString()

/**
 * Only a Series can be flagged as sample content.
 */
public val Content.sampleContent: Boolean
    get() = (this as? Series)?.sampleContent ?: false

private const val BADGE_TUNE_IN = "tune-in"
private const val BADGE_LIVE = "live"
private const val HERO_RAIL_STATE_OFF = "hero-rail-off"

/**
 * Non-episodes leave both parts empty, so they yield the sanitized title followed by "::". An
 * episode numbered 5 in season 2 yields its series title, then ":season2:episode5".
 */
public val Content.seasonEpisodeKey: String
    get() {
        val episodeNumber = (this as? Episode)?.number
        val season = (this as? Episode)?.seasonNumber
        val episodeKey = season?.let { "season$it" } ?: ""
        val episodeNumberKey = episodeNumber?.let { "episode$it" } ?: ""
        return titleForAnalytics?.sanitizeKey() + ":" + "$episodeKey:$episodeNumberKey"
    }

/**
 * Reports the tune-in badge only when the item's tune-in badging carries a message.
 */
public val Content.tuneInBadging: String?
    get() =
        when (this) {
            is Episode -> BADGE_TUNE_IN.takeIf { badging?.tuneInBadging?.message != null }
            is Series -> BADGE_TUNE_IN.takeIf { badging?.tuneInBadging?.message != null }
            is Programme -> BADGE_TUNE_IN.takeIf { badging?.tuneInBadging?.message != null }
            is SingleLiveEvent -> BADGE_TUNE_IN.takeIf { badging?.tuneInBadging?.message != null }
            is ShortForm -> BADGE_TUNE_IN.takeIf { badging?.tuneInBadging?.message != null }
            else -> null
        }

/**
 * Only catalogue links pass hasLiveBadge on. Other types use the default false, so their keys
 * never include the live badge.
 */
public fun Content.tileBadgeKey(hasLiveBadge: Boolean): String? =
    when (this) {
        is Episode -> badging?.badgeKeys()
        is Series -> badging?.badgeKeys()
        is Programme -> badging?.badgeKeys()
        is SingleLiveEvent -> badging?.badgeKeys()
        is ShortForm -> badging?.badgeKeys()
        is CatalogueLink -> badging?.badgeKeys(hasLiveBadge)
        else -> null
    }

/**
 * Joins the string forms of the video formats and audio tracks, then the tune-in and live markers,
 * and lowercases the result. Here tune-in needs only the badging object to exist, while
 * tuneInBadging also checks its message. Live needs the flag and a positive live badging value,
 * and a missing value counts as 0.
 */
public fun Badging.badgeKeys(hasLiveBadge: Boolean = false): String {
    val tuneIn = listOf(BADGE_TUNE_IN).takeIf { tuneInBadging != null }.orEmpty()
    val live = listOf(BADGE_LIVE).takeIf { hasLiveBadge && (liveBadging?.value ?: 0) > 0 }.orEmpty()
    return videoFormats
        .plus(audioTracks)
        .plus(tuneIn)
        .plus(live)
        .joinToString(",")
        .lowercase()
}

@Suppress("CyclomaticComplexMethod")
public fun Content.tileAnalyticsPath(
    subSection1: String,
    sectionName: String,
    railName: String,
    analyticsAppName: String,
): String =
    when (val item = this) {
        is Collection -> {
            // A missing render hint counts as not autoplay.
            val isAutoPlay = item.metadata.renderHint?.autoplay == true
            // Autoplay collections append their sanitized title, with spaces turned to dashes, to
            // the section key; other collections use the section key alone.
            if (isAutoPlay) {
                val section = sectionAnalyticsKey(analyticsAppName, sectionName)
                val title = titleForAnalytics?.sanitizeKeyOrOriginal()?.spacesToDashes()
                "$section:$title"
            } else {
                sectionAnalyticsKey(analyticsAppName, sectionName)
            }
        }

        else -> {
            // All non-collection content gives app:section:subSection1:rail. subSection1 is used
            // as passed, and the rail name is sanitized with spaces turned to dashes.
            val section = sectionAnalyticsKey(analyticsAppName, sectionName)
            val rail = railName.sanitizeKeyOrOriginal().spacesToDashes()
            "$section:$subSection1:$rail"
        }
    }

/**
 * Types that carry a series link use it; any other content falls back to its own id value.
 */
public fun Content.seriesId(): String? =
    when (val item = this) {
        is Episode -> item.seriesId()
        is Series -> item.seriesUuid
        is Programme -> item.seriesUuid
        is SingleLiveEvent -> item.seriesUuid
        is ShortForm -> item.seriesUuid
        else -> id.value
    }

/**
 * Episodes report their series name rather than an episode title. The when has no else branch, so
 * it must cover every Content subtype.
 */
public val Content.titleForAnalytics: String?
    get() =
        when (val item = this) {
            is Episode -> item.seriesName
            is Series -> item.title
            is Programme -> item.title
            is SingleLiveEvent -> item.title
            is Collection -> item.title
            is CatalogueLink -> item.title
            is ShortForm -> item.title
            is LinearChannel -> item.title
            is VodChannel -> item.title
            is Epg -> item.title
        }

/**
 * Collections take the campaign of their first live content entry, and catalogue links take their
 * first sponsor; both give null when that list is empty.
 */
public fun Content.tileSponsor(): String? {
    return when (val item = this) {
        is Collection -> item.liveInfo.content.firstOrNull()?.assetCampaign?.name
        is CatalogueLink -> item.sponsors.firstOrNull()?.name
        else -> null
    }
}

/**
 * Joins the app name and the section name with a colon, after sanitizing the section name and
 * turning its spaces to dashes.
 */
public fun sectionAnalyticsKey(analyticsAppName: String?, sectionName: String): String =
    "$analyticsAppName:${sectionName.sanitizeKeyOrOriginal().spacesToDashes()}"
