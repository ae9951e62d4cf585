package app.download.metadata

import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.DynamicContentRating
import com.dortano.feature.contentratings.model.TargetAudience
import com.dortano.feature.downloads.model.DownloadItem
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import java.text.Normalizer
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Builds series metadata from assetType-style keys; every field is optional, and a missing key or
 * a number that fails to parse leaves that field null rather than failing.
 */
private fun HashMap<String, String>.parseEntertainment(json: Json): DownloadItem.DownloadMetadata.SeriesMetadata {
    val durationInMillis = this["durationInMillis"]?.toLongOrNull()
    val durationAsDuration = durationInMillis?.let { java.time.Duration.ofMillis(it) }
    val durationAsString = this["duration"]
    val imageUrl = this["image_url"]
    val endpoint = this["endpoint"]
    val titleArtUrl = this["title_art_url"]
    val title = this["title"]
    val uuidOfFirstVariant = this["providerVariantId"]
    val endOfCreditsPositionInMilliseconds = this["startOfCredits"]?.toLongOrNull()
    val certificate = this["certificate"]
    val contentRatings = this["dynamicContentRatings"]?.let { json.decodeFromString<List<DynamicContentRating>?>(it) }
    val advisories = this["advisories"]?.let { json.decodeFromString<List<Advisory>?>(it) }
    val targetAudience = this["targetAudience"]?.let { json.decodeFromString<TargetAudience?>(it) }
    val contentRating = this["contentRating"]?.toIntOrNull()
    val nodeId = this["nodeId"]
    val titleUuid = this["Uuid"]
    val synopsis = this["synopsis"]
    // Comma-separated text becomes a list, e.g. "intro,main" gives ["intro", "main"]; nothing is
    // trimmed, so "a, b" keeps the leading space in " b".
    val contentSegments = this["contentSegments"]?.split(",")
    val seasonNumber = this["seasonNumber"]?.toIntOrNull()
    val episodeName = this["episodeName"]
    val episodeNumber = this["episodeNumber"]?.toIntOrNull()
    val seasonAndEpisodeText = this["seasonEpisode"]
    val seriesName = this["seriesName"]
    val seriesId = this["providerSeriesId"]
    // The series art falls back to parent_image_url only when parent_title_art_url is absent.
    val seasonTitleArtUrl = this["parent_title_art_url"] ?: this["parent_image_url"]
    val continueWatchingUrl = this["pdpEndPoint"]
    // Each marker is read independently, so any subset of the seven keys may be present and the
    // rest stay null.
    val skipIntroMarkers = DownloadItem.SkipIntroMarkers(
        hideSkipRecap = this["hsr"]?.toIntOrNull(),
        startOfRecap = this["sor"]?.toIntOrNull(),
        seekPointRecap = this["spr"]?.toIntOrNull(),
        startOfIntro = this["soi"]?.toIntOrNull(),
        startOfCredits = this["socr"]?.toIntOrNull(),
        seekPointIntro = this["spi"]?.toIntOrNull(),
        hideSkipIntro = this["hsi"]?.toIntOrNull(),
    )
    // Only the exact text "true" or "false" is accepted; "TRUE", "1" or a missing key all end as
    // false.
    val isKidsContent = this["isKidsContent"]?.toBooleanStrictOrNull() ?: false
    return DownloadItem.DownloadMetadata.SeriesMetadata(
        duration = durationAsDuration,
        durationText = durationAsString,
        imageUrl = imageUrl,
        endpoint = endpoint,
        titleArtUrl = titleArtUrl,
        title = title,
        providerVariantId = uuidOfFirstVariant,
        startOfCredits = endOfCreditsPositionInMilliseconds,
        certificate = certificate,
        dynamicContentRatings = contentRatings,
        advisories = advisories,
        targetAudience = targetAudience,
        contentRating = contentRating,
        nodeId = nodeId,
        uuid = titleUuid,
        synopsis = synopsis,
        contentSegments = contentSegments,
        seasonNumber = seasonNumber,
        episodeName = episodeName,
        episodeNumber = episodeNumber,
        seasonEpisode = seasonAndEpisodeText,
        seriesName = seriesName,
        seriesId = seriesId,
        seriesTitleArtUrl = seasonTitleArtUrl,
        pdpEndpoint = continueWatchingUrl,
        skipIntroMarkers = skipIntroMarkers,
        isKidsContent = isKidsContent,
    )
}

/**
 * Uses the same reading rules as parseEntertainment, but keeps only the fields shared with movies
 * and drops the season, episode, series and skip-marker keys.
 */
private fun HashMap<String, String>.parseVod(json: Json): DownloadItem.DownloadMetadata.MovieMetadata {
    val durationInMillis = this["durationInMillis"]?.toLongOrNull()
    val durationAsDuration = durationInMillis?.let { java.time.Duration.ofMillis(it) }
    val durationAsString = this["duration"]
    val imageUrl = this["image_url"]
    val endpoint = this["endpoint"]
    val titleArtUrl = this["title_art_url"]
    val title = this["title"]
    val uuidOfFirstVariant = this["providerVariantId"]
    val endOfCreditsPositionInMilliseconds = this["startOfCredits"]?.toLongOrNull()
    val certificate = this["certificate"]
    val contentRatings = this["dynamicContentRatings"]?.let { json.decodeFromString<List<DynamicContentRating>?>(it) }
    val advisories = this["advisories"]?.let { json.decodeFromString<List<Advisory>?>(it) }
    val targetAudience = this["targetAudience"]?.let { json.decodeFromString<TargetAudience?>(it) }
    val contentRating = this["contentRating"]?.toIntOrNull()
    val nodeId = this["nodeId"]
    val contentId = this["Uuid"]
    val synopsis = this["synopsis"]
    val contentSegments = this["contentSegments"]?.split(",")
    val isKidsContent = this["isKidsContent"]?.toBooleanStrictOrNull() ?: false

    return DownloadItem.DownloadMetadata.MovieMetadata(
        duration = durationAsDuration,
        durationText = durationAsString,
        imageUrl = imageUrl,
        endpoint = endpoint,
        titleArtUrl = titleArtUrl,
        title = title,
        providerVariantId = uuidOfFirstVariant,
        startOfCredits = endOfCreditsPositionInMilliseconds,
        certificate = certificate,
        dynamicContentRatings = contentRatings,
        advisories = advisories,
        targetAudience = targetAudience,
        contentRating = contentRating,
        nodeId = nodeId,
        uuid = contentId,
        synopsis = synopsis,
        contentSegments = contentSegments,
        isKidsContent = isKidsContent,
    )
}

/**
 * Movie parser for the classification path; "duration" is read as milliseconds and feeds both the
 * Duration and, through formatDuration, its text, and one imageUrl value serves as both image and
 * title art.
 */
private fun HashMap<String, String>.parseMovie(parentalAgeRatings: List<Map<String, Double>>): DownloadItem.DownloadMetadata.MovieMetadata =
    DownloadItem.DownloadMetadata.MovieMetadata(
        duration = this["duration"]?.toLongOrNull()?.let { java.time.Duration.ofMillis(it) },
        durationText = formatDuration(this["duration"]?.toLongOrNull()),
        endpoint = this["endpoint"],
        imageUrl = this["imageUrl"],
        titleArtUrl = this["imageUrl"],
        title = this["title"],
        providerVariantId = this["contentId"],
        startOfCredits = this["startOfCredits"]?.toLongOrNull(),
        certificate = this["certification"],
        contentRating = ratingAge(parentalAgeRatings, this["certification"]),
        nodeId = "",
        uuid = this["contentId"],
        synopsis = this["synopsis"],
        isKidsContent = false,
    )

/**
 * Series parser for the classification path; isKids is passed through as the kids flag, and the
 * series uuid doubles as the identifier.
 */
private fun HashMap<String, String>.parseKids(
    isKids: Boolean,
    parentalAgeRatings: List<Map<String, Double>>,
): DownloadItem.DownloadMetadata.SeriesMetadata {
    // A blank series name is replaced by the channel name, but an absent one stays null without
    // consulting the channel name.
    val seriesName = this["seriesName"]?.let { name ->
        if (name.isBlank()) {
            this["channelName"]
        } else {
            name
        }
    }

    // Season and episode numbers below 1 are raised to 1, so "0" gives 1. The series id uses a
    // non-blank providerSeriesId, else the slug of the series name, else "-" from slugify(null);
    // e.g. seriesName "Love & Life" gives "love-and-life".
    return DownloadItem.DownloadMetadata.SeriesMetadata(
        duration = this["duration"]?.toLongOrNull()?.let { java.time.Duration.ofMillis(it) },
        durationText = formatDuration(this["duration"]?.toLongOrNull()),
        endpoint = this["endpoint"],
        imageUrl = this["imageUrl"],
        titleArtUrl = this["imageUrl"],
        providerVariantId = this["contentId"],
        startOfCredits = this["startOfCredits"]?.toLongOrNull(),
        certificate = this["certification"],
        contentRating = ratingAge(parentalAgeRatings, this["certification"]),
        nodeId = "",
        uuid = this["seriesUuid"],
        synopsis = this["synopsis"],
        episodeName = this["title"]?.let { stripEpisodePrefix(it) },
        title = this["title"],
        episodeNumber = this["episodeNumber"]?.toIntOrNull()?.coerceAtLeast(1),
        seasonNumber = this["seasonNumber"]?.toIntOrNull()?.coerceAtLeast(1),
        seasonEpisode = formatSeasonEpisode(
            this["seasonNumber"]?.toIntOrNull()?.coerceAtLeast(1),
            this["episodeNumber"]?.toIntOrNull()?.coerceAtLeast(1),
        ),
        seriesName = seriesName,
        seriesId = this["providerSeriesId"]?.ifBlank { null } ?: seriesName?.let { name -> slugify(name) } ?: slugify(seriesName),
        seriesTitleArtUrl = this["imageUrl"],
        pdpEndpoint = this["seriesEndpoint"],
        skipIntroMarkers = DownloadItem.SkipIntroMarkers(),
        isKidsContent = isKids,
        identifier = this["seriesUuid"],
    )
}

/**
 * Returns "" for null; otherwise gives whole hours and leftover whole minutes, dropping seconds,
 * e.g. 5,400,000 ms gives "1h 30m" and 2,700,000 ms gives "45m".
 */
private fun formatDuration(milliseconds: Long?): String {
    if (milliseconds == null) return ""
    val duration = milliseconds.toDuration(DurationUnit.MILLISECONDS)
    val hours = duration.inWholeHours
    val minutes = duration.inWholeMinutes % 60 // Calculate minutes not included in hours

    return if (hours > 0) {
        "${hours}h ${minutes}m"
    } else {
        "${minutes}m"
    }
}

private fun stripEpisodePrefix(input: String): String =
    if (input.startsWith("Ep")) {
        // Removes the first run of "Ep", a space, digits and a space, e.g. "Ep 12 The Trial"
        // becomes "The Trial"; text like "Epic" passes the startsWith check but matches nothing
        // and is returned unchanged.
        input.replaceFirst("Ep \\d+ ".toRegex(), "")
    } else {
        input
    }

/**
 * Produces text such as "S2 E5" only when both numbers are known, otherwise an empty string.
 */
private fun formatSeasonEpisode(
    seasonNumber: Int?,
    episodeNumber: Int?,
): String =
    if (seasonNumber != null && episodeNumber != null) {
        "S$seasonNumber E$episodeNumber"
    } else {
        ""
    }

/**
 * Returns null when neither assetType nor classification names a known kind. The assetType parsers
 * never return null, so the classification fallback runs only for an unknown or missing assetType.
 * Classification is lowercased first, so "Movies" and "movies" both reach parseMovie, and "hayu",
 * "sports" and "entertainment" share the non-kids series parser.
 */
fun toDownloadItem(
    data: HashMap<String, String>,
    json: Json,
    parentalAgeRatings: List<Map<String, Double>>,
): DownloadItem.DownloadMetadata? {
    val assetType = data["assetType"]
    return when (assetType) {
        "Vod" -> data.parseVod(json)
        "Entertainment" -> data.parseEntertainment(json)
        else -> null
    }
        // Fall back to the classification when the asset type is not recognised
        ?: when (data["classification"]?.lowercase()) {
            "hayu",
            "sports",
            -> data.parseKids(false, parentalAgeRatings)
            "entertainment" -> data.parseKids(false, parentalAgeRatings)
            "movies" -> data.parseMovie(parentalAgeRatings)
            "kids" -> data.parseKids(true, parentalAgeRatings)
            else -> null
        }
}

/**
 * Takes the first map that has the certification as a key and returns its first value truncated to
 * Int, e.g. 15.0 gives 15; when no map matches, the result is 0.
 */
private fun ratingAge(
    ratings: List<Map<String, Double>>,
    rating: String?,
): Int = ratings.firstOrNull { it.containsKey(rating) }?.values?.firstOrNull()?.toInt() ?: 0

/**
 * Builds a lowercase hyphenated slug. NFD splits accented letters so the accents can be removed,
 * "&" becomes "and", and each run of other characters becomes one hyphen, trimmed at the ends. For
 * example, "Café & Bar!" gives "cafe-and-bar", and null gives "-".
 */
private fun slugify(
    value: String?,
) = value?.let { input ->
    Normalizer.normalize(input, Normalizer.Form.NFD)
        .replace(Regex("\\p{InCombiningDiacriticalMarks}+"), "")
        .lowercase()
        .replace("&", "and")
        .replace(Regex("[^a-z0-9]+"), "-")
        .trim('-')
} ?: "-"
