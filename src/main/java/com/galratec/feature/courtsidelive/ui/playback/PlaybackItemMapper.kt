/*
 * Converts a fetched playback experience into the player's PlaybackItem. The body's shape is
 * picked from the type string carried on the playback source, not from the asset itself. Live
 * events and shortform clips both build their body from the same asset metadata. They share
 * helpers that turn image templates, artworks, genres and the channel into the item's nested
 * types. Any other type yields null and an info log. Null metadata leaves the body null, but the
 * item is still built. Missing fields fall back to empty strings, empty lists, zero durations or
 * null rather than failing.
 */
package com.galratec.feature.courtsidelive.ui.playback

import app.playback.PlaybackItem

import logging.Log

import app.report.LogTag

import java.time.Instant
import java.time.Year

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

import app.asset2.AssetMetadata
import app.asset2.Channel
import app.asset2.GenreData
import app.asset2.ImageTemplate
import app.asset2.ImageTemplates
import app.asset2.PlaybackAssetExperience

internal fun PlaybackAssetExperience.toPlaybackItem(
    source: VelletixLivePlaybackSource
): PlaybackItem? {
    // The type comes from the source, so the same experience maps differently depending on which
    // source asks for it.
    val assetType = PlaybackItem.Body.Content.AssetType.fromValue(source.type ?: "")
    val body = when (assetType) {
        PlaybackItem.Body.Content.AssetType.SingleLiveEvent -> assetMetadata.toSingleLiveEvent(assetType)
        PlaybackItem.Body.Content.AssetType.ShortformClip -> assetMetadata.toShortformItem(assetType)

        else -> return null.also {
            Log.info(LogTag()) { buildUnsupportedTypeMessage(this, assetType) }
        }
    }

    // The identifier pairs the source's content id and provider variant id, with the third slot
    // left null.
    return PlaybackItem(
        identifier = PlaybackItem.Identifier.Id(source.contentId, source.providerVariantId, null),
        body = body
    )
}

private fun AssetMetadata?.toSingleLiveEvent(
    assetType: PlaybackItem.Body.Content.AssetType,
): PlaybackItem.Body.SingleLiveEvent? {
    if (this == null) return null
    // A missing start time falls back to Instant.EPOCH instead of null, and this one instant fills
    // both startTime and displayStartTime. For example, a startTimeEpoch of 1000 becomes
    // Instant.ofEpochMilli(1000).
    val startTime = startTimeEpoch?.toLong()?.let(Instant::ofEpochMilli) ?: Instant.EPOCH
    // Arguments are positional, so their order must match the constructor's. The duration is read
    // as milliseconds: 90000 becomes a 90-second Duration, and an absent value becomes zero.
    return PlaybackItem.Body.SingleLiveEvent(
        null,
        title.orEmpty(),
        PlaybackItem.Body.Advisory(null, null, null),
        duration?.durationInMilliseconds?.milliseconds ?: Duration.ZERO,
        assetType.value,
        labels.orEmpty(),
        images?.tags.orEmpty(),
        null,
        PlaybackItem.Body.Images(images?.templates.toTemplates(), images?.artworks.toChildItems()),
        channel.toThemedImages(),
        genres.toCategories(),
        null,
        parentalRating = null,
        startTime = startTime,
        displayStartTime = startTime,
    )
}

private fun AssetMetadata?.toShortformItem(
    assetType: PlaybackItem.Body.Content.AssetType,
): PlaybackItem.Body.Clip? {
    if (this == null) return null
    // Series details are only attached when at least one of them is present.
    val seriesInfo = if (seriesName == null && episodeNumber == null && seasonNumber == null) {
        null
    } else {
        // The first two slots are empty strings and the title is the clip's own title. A missing
        // season or episode number becomes 0.
        PlaybackItem.Body.SeriesInfo(
            "",
            "",
            seriesName.orEmpty(),
            title.orEmpty(),
            seasonNumber ?: 0,
            episodeNumber ?: 0
        )
    }
    // Unlike the live event, startTime stays null and the epoch value goes to airDate, which stays
    // null when absent instead of falling back to the epoch. The year passes through toInt, so
    // 2021 becomes Year.of(2021).
    return PlaybackItem.Body.Clip(
        null,
        title.orEmpty(),
        PlaybackItem.Body.Advisory(null, null, null),
        duration?.durationInMilliseconds?.milliseconds ?: Duration.ZERO,
        assetType.value,
        labels.orEmpty(),
        images?.tags.orEmpty(),
        null,
        PlaybackItem.Body.Images(images?.templates.toTemplates(), images?.artworks.toChildItems()),
        channel.toThemedImages(),
        genres.toCategories(),
        null,
        parentalRating = null,
        startTime = null,
        airDate = startTimeEpoch?.toLong()?.let(Instant::ofEpochMilli),
        seriesInfo = seriesInfo,
        clipType = PlaybackItem.Body.Clip.ClipType.Clip,
        synopsis = synopsis,
        seriesId = null,
        episodeId = null,
        releaseYear = year?.toInt()?.let(Year::of),
    )
}

/**
 * Maps each artwork one to one, keeping list order. A null list or null terms give empty lists
 * rather than null.
 */
internal fun List<ImageTemplate>?.toChildItems(): List<PlaybackItem.Body.Images.Artwork> = this?.map {
    PlaybackItem.Body.Images.Artwork(
        it.template,
        it.type,
        it.order,
        it.terms?.map { term ->
            PlaybackItem.Body.Images.Artwork.Term(term.abbreviation, term.description)
        }.orEmpty()
    )
} ?: emptyList()

/**
 * A Templates object is built even for a null receiver, which just leaves all four slots null.
 */
internal fun ImageTemplates?.toTemplates(): PlaybackItem.Body.Images.Templates = PlaybackItem.Body.Images.Templates(
    this?.logo,
    this?.landscape,
    this?.portrait,
    this?.square
)

/**
 * Entries without a title are dropped and duplicates removed, keeping first-seen order. For
 * example, Drama, Drama, Comedy becomes Drama, Comedy.
 */
private fun List<GenreData>?.toCategories(): PlaybackItem.Body.GenreList = PlaybackItem.Body.GenreList(
    genres = this?.mapNotNull { it.genre?.title }?.distinct().orEmpty(),
    subgenres = this?.mapNotNull { it.subgenre?.title }?.distinct().orEmpty()
)

private fun Channel?.toThemedImages(): PlaybackItem.Body.Channel? {
    if (this == null) return null
    // A channel without a name yields no channel at all, even when it has logos.
    val channelName = name ?: return null
    // Logo templates keyed by theme name.
    val logoTemplates = logos.associate { it.name to it.template }
    // Only the exact names Light and Dark are looked up. Other themes are ignored, and a missing
    // one leaves its slot null.
    val lightLogoTemplate = logoTemplates["Light"]
    val darkLogoTemplate = logoTemplates["Dark"]
    // ThemedImages takes the dark template first, then the light one.
    return PlaybackItem.Body.Channel(
        channelName,
        PlaybackItem.Body.Channel.ThemedImages(darkLogoTemplate, lightLogoTemplate)
    )
}

private fun buildUnsupportedTypeMessage(asset: PlaybackAssetExperience, assetType: PlaybackItem.Body.Content.AssetType) =
    "Cannot map PlaybackAssetExperience ${asset.assetId} of type ${assetType} to PlaybackItem."
