/*
 * Converts catalogue assets into the parameter object for the upsell flow. toAssetModel is the
 * single entry point: it picks a builder by the asset's runtime type, and each builder copies
 * identifiers and titles, fixes the access right at NONE and derives the genre and badge fields
 * through the private GenreList and Badging2 helpers. The helpers read the same genre lists in
 * three ways: the first usable genre title, the subgenre titles, and genres followed by subgenres.
 * Nothing is cached or shared between calls.
 */
package com.galratec.navigation.ui.navigator.common

import app.catalog2.Badging2
import app.catalog2.Episode
import app.catalog2.Genre
import app.catalog2.GenreList
import app.catalog2.LinearAsset
import app.catalog2.LinkedEpisodesMarker
import app.catalog2.Programme
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.dortano.analytics.accessRightLabel
import com.dortano.analytics.showEpisodeKey
import com.dortano.core.common.extensions.isNotNullOrBlank
import upsell.ixvirix.UpsellIxviRixIntentParams

/**
 * Genre titles come first, then subgenre titles, and the null returned for an empty outer list
 * becomes an empty list, so the result is never null; one list with genres [Drama] and subgenres
 * [Crime] gives [Drama, Crime].
 */
private fun List<GenreList>.mergeTags(): List<String> {
    return (collectSegmentNames() ?: emptyList()).plus((collectTagNames() ?: emptyList()))
}

/**
 * Example: badges named New and HD, no extra tags and tuneIn set give "new,hd,tune-in"; with no
 * badges or extra tags the result is just "tune-in", and with tuneIn null it is only the joined
 * names.
 */
private fun Badging2.buildAssetTags(): String {
    val tagsList = this.badges?.map { it.name }.orEmpty()
    // Badge names and extra tags are joined with commas, with no stray comma at either end.
    val tagsWithElement = (tagsList + this.extraTags.orEmpty()).joinToString(separator = ",")
    // The separator is added only when something comes before it, so "tune-in" never starts with a
    // comma.
    val addComa = if (tagsWithElement.isBlank()) "" else ","
    val isTuneIn = this.tuneIn?.let { addComa.plus("tune-in") } ?: ""
    // Lowercasing covers the whole string, badge names included.
    return tagsWithElement.plus(isTuneIn).lowercase()
}

/**
 * Returns the title of the first genre whose title is not null or blank
 */
private fun List<GenreList>.findFirstValidLabel(): String? {
    // Only genre entries are gathered, not subgenres, in list order, so the label is the first
    // non-blank genre title across all lists.
    val allGenres = mutableListOf<Genre>()
    forEach { genreList ->
        allGenres.addAll(genreList.genre.orEmpty())
    }
    // Unlike collectSegmentNames, null or blank titles are skipped rather than turned into empty
    // strings, and the result is null when no title qualifies.
    return allGenres.firstOrNull {
        it.title.isNotNullOrBlank()
    }?.title
}

// returns segment names if list size > 0 else null
private fun List<GenreList>.collectSegmentNames(): List<String>? =
    if (this.isEmpty()) {
        // Only an empty outer list gives null; lists whose genre is null add nothing, so those
        // still give an empty list.
        null
    } else {
        // Null genre titles become empty strings, keeping one entry per genre.
        this
            .mapNotNull { genreList ->
                genreList.genre
            }.flatten()
            .map { genre -> genre.title ?: "" }
    }

// returns tag names if list size > 0 else null
private fun List<GenreList>.collectTagNames(): List<String>? =
    if (this.isEmpty()) {
        // Same rule as collectSegmentNames but over subgenre; this feeds subGenre directly in
        // every builder, so subGenre can be null there.
        null
    } else {
        this
            .mapNotNull { genreList ->
                genreList.subgenre
            }.flatten()
            .map { genre -> genre.title ?: "" }
    }

/**
 * The when has no else branch, so a new subtype of the marker type stops this from compiling until
 * it is handled here; LinearAsset and a null marker yield null, which callers must handle.
 */
internal fun LinkedEpisodesMarker?.toAssetModel(): UpsellIxviRixIntentParams? =
    when (this) {
        is Episode -> {
            with(this) {
                this.toEpisodeModel()
            }
        }

        is Programme -> {
            with(this) {
                this.toMovieModel()
            }
        }

        is Series -> {
            with(this) {
                this.toSeasonModel()
            }
        }

        is ShortForm -> {
            with(this) {
                this.toChannelModel()
            }
        }

        is SingleLiveEvent -> {
            with(this) {
                this.toSeriesModel()
            }
        }

        is LinearAsset -> {
            null
        }

        null -> {
            null
        }
    }

/**
 * contentUuid falls back to seriesUuid when uuid is null, and videoTitle is built from the title
 * alone, with an empty title when it is null.
 */
private fun Programme.toMovieModel(): UpsellIxviRixIntentParams {
    with(this) {
        return UpsellIxviRixIntentParams(
            showTitle = title,
            contentId = id,
            programmeSeriesUuid = uuid,
            programType = ContentType.fromValue(type.value),
            genre = genreList.findFirstValidLabel(),
            subGenre = genreList.collectTagNames(),
            channel = channel?.name,
            episodeAvailability = AssetAccessRight.NONE,
            requiredContentSegments = tags,
            providerVariantId = providerVariantId,
            contentUuid = uuid ?: seriesUuid,
            videoTitle = showEpisodeKey(showTitle = title ?: "", seasonNumber = null, episodeNumber = null),
            badging = badging?.buildAssetTags(),
            genreList = genreList?.mergeTags(),
            accessRightLabel =
                accessRightLabel(
                    accessRight = AssetAccessRight.NONE,
                    programType = ContentType.fromValue(type.value),
                ),
        )
    }
}

/**
 * Fills every field exactly as the Programme builder does.
 */
private fun SingleLiveEvent.toSeriesModel(): UpsellIxviRixIntentParams {
    with(this) {
        return UpsellIxviRixIntentParams(
            showTitle = title,
            contentId = id,
            programmeSeriesUuid = uuid,
            programType = ContentType.fromValue(type.value),
            genre = genreList.findFirstValidLabel(),
            subGenre = genreList.collectTagNames(),
            channel = channel?.name,
            episodeAvailability = AssetAccessRight.NONE,
            requiredContentSegments = tags,
            providerVariantId = providerVariantId,
            contentUuid = uuid ?: seriesUuid,
            videoTitle = showEpisodeKey(showTitle = title ?: "", seasonNumber = null, episodeNumber = null),
            badging = badging?.buildAssetTags(),
            genreList = genreList?.mergeTags(),
            accessRightLabel =
                accessRightLabel(
                    accessRight = AssetAccessRight.NONE,
                    programType = ContentType.fromValue(type.value),
                ),
        )
    }
}

/**
 * Fills every field exactly as the Programme builder does.
 */
private fun ShortForm.toChannelModel(): UpsellIxviRixIntentParams {
    with(this) {
        return UpsellIxviRixIntentParams(
            showTitle = title,
            contentId = id,
            programmeSeriesUuid = uuid,
            programType = ContentType.fromValue(type.value),
            genre = genreList.findFirstValidLabel(),
            subGenre = genreList.collectTagNames(),
            channel = channel?.name,
            episodeAvailability = AssetAccessRight.NONE,
            requiredContentSegments = tags,
            providerVariantId = providerVariantId,
            contentUuid = uuid ?: seriesUuid,
            videoTitle = showEpisodeKey(showTitle = title ?: "", seasonNumber = null, episodeNumber = null),
            badging = badging?.buildAssetTags(),
            genreList = genreList?.mergeTags(),
            accessRightLabel =
                accessRightLabel(
                    accessRight = AssetAccessRight.NONE,
                    programType = ContentType.fromValue(type.value),
                ),
        )
    }
}

/**
 * Unlike the other builders, no programmeSeriesUuid, providerVariantId or videoTitle is set, and
 * contentUuid is seriesUuid alone, with providerSeriesId passed instead.
 */
private fun Series.toSeasonModel(): UpsellIxviRixIntentParams {
    with(this) {
        return UpsellIxviRixIntentParams(
            showTitle = title,
            contentId = id,
            programType = ContentType.fromValue(type.value),
            genre = genreList.findFirstValidLabel(),
            subGenre = genreList.collectTagNames(),
            channel = channel?.name,
            episodeAvailability = AssetAccessRight.NONE,
            requiredContentSegments = tags,
            providerSeriesId = providerSeriesId,
            contentUuid = seriesUuid,
            badging = badging?.buildAssetTags(),
            genreList = genreList?.mergeTags(),
            accessRightLabel =
                accessRightLabel(
                    accessRight = AssetAccessRight.NONE,
                    programType = ContentType.fromValue(type.value),
                ),
        )
    }
}

/**
 * The only builder that fills season and episode numbers, written as text through string templates
 * while showEpisodeKey gets the raw values; videoTitle uses seriesName rather than the episode
 * title, and contentUuid prefers programmeUuid over seriesUuid.
 */
private fun Episode.toEpisodeModel(): UpsellIxviRixIntentParams {
    with(this) {
        return UpsellIxviRixIntentParams(
            showTitle = title,
            contentId = id,
            programmeSeriesUuid = programmeUuid,
            programType = ContentType.fromValue(type.value),
            genre = genreList.findFirstValidLabel(),
            subGenre = genreList.collectTagNames(),
            seasonNumber = "$seasonNumber",
            episodeNumber = "$number",
            channel = channel?.name,
            episodeAvailability = AssetAccessRight.NONE,
            requiredContentSegments = tags,
            providerVariantId = providerVariantId,
            providerSeriesId = providerSeriesId,
            contentUuid = programmeUuid ?: seriesUuid,
            videoTitle = showEpisodeKey(showTitle = seriesName ?: "", seasonNumber = seasonNumber, episodeNumber = number),
            badging = badging?.buildAssetTags(),
            genreList = genreList?.mergeTags(),
            accessRightLabel =
                accessRightLabel(
                    accessRight = AssetAccessRight.NONE,
                    programType = ContentType.fromValue(type.value),
                ),
        )
    }
}
