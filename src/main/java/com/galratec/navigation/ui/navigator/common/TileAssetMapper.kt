/*
 * Converts a catalogue tile into the parameters for the upsell screen, dispatching on the tile's
 * concrete model type to one private mapper per type. Each mapper copies identity fields such as
 * title and slug and derives the access right from the content-permission flag. Most mappers also
 * build genre, sub-genre and tag lists through shared helpers over GenreList. LinearChannel and
 * VodChannel take their title and episode data from an optional schedule item and set no genre
 * data. Any other Asset subtype is logged with its slug and yields null, so callers must handle a
 * missing result.
 */
package com.galratec.navigation.ui.navigator.common

import catalog.Asset
import app.catalog.model.Epg
import app.catalog.model.Episode
import catalog.GenreList
import app.catalog.model.LinearChannel
import app.catalog.model.Programme
import app.catalog.model.Series
import app.catalog.model.ShortForm
import app.catalog.model.SingleLiveEvent
import app.catalog.model.VodChannel
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.dortano.analytics.accessRightLabel
import com.dortano.analytics.showEpisodeKey
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.feature.browse.analytics.badgeKeysOrDefault
import logging.Log
import app.report.ErrorReport
import upsell.ixvirix.UpsellIxviRixIntentParams

/**
 * Maps a tile to the parameters of the upsell plan picker, or logs and returns null when the tile
 * does not represent an asset.
 */
fun Asset.toNavigationAsset(): UpsellIxviRixIntentParams? =
    when (this) {
        is Episode -> mapEpisodeAsset(this)
        is SingleLiveEvent -> mapBoxsetAsset(this)
        is ShortForm -> mapSeasonAsset(this)
        is Programme -> mapMovieAsset(this)
        is LinearChannel -> mapChannelAsset(this)
        is VodChannel -> mapTrailerAsset(this)
        is Series -> mapSeriesAsset(this)
        is Epg -> mapStandardAsset(this)
        else -> {
            // this@toNavigationAsset names the receiver asset, and the message built from it is
            // passed to Log.info in a trailing lambda.
            Log.info(error = ErrorReport()) { upsellErrorMessage(this@toNavigationAsset) }
            null
        }
    }

/**
 * This is the only mapper that sets the season and episode parameters, converting the numeric
 * fields to strings. It keys the episode type on the series name rather than the title. seriesUuid
 * prefers programmeUuid and falls back to seriesUuid only when programmeUuid is null.
 */
private fun mapEpisodeAsset(asset: Episode): UpsellIxviRixIntentParams =
    UpsellIxviRixIntentParams(
        title = asset.title,
        slug = asset.slug,
        programmeId = asset.programmeUuid,
        contentType = ContentType.fromValue(asset.type.value),
        contentGenre = firstNonBlankTitle(asset.genreList),
        contentSubGenres = collectSubtitles(asset.genreList),
        season = asset.seasonNumber.toString(),
        episode = asset.number.toString(),
        signpost = asset.channel?.name,
        accessRight = accessRightFor(asset.metadata.hasContentPermissions),
        audioTrackNames = asset.contentSegments,
        providerVariantId = asset.providerVariantId,
        seriesId = asset.providerSeriesId,
        seriesUuid = asset.programmeUuid ?: asset.seriesUuid,
        badgingLabels = asset.badging?.badgeKeysOrDefault(),
        contentTags = combineLabels(asset.genreList),
        accessType = accessRightLabel(
            accessRight = accessRightFor(asset.metadata.hasContentPermissions),
            contentType = ContentType.fromValue(asset.type.value),
        ),
        showEpisodeType = showEpisodeKey(
            asset.seriesName.orEmpty(),
            asset.seasonNumber,
            asset.number,
        ),
    )

/**
 * Same shape as the episode mapper but without season, episode or seriesId. The episode-type key
 * uses the title with both numbers null, and an absent title becomes an empty string.
 */
private fun mapBoxsetAsset(asset: SingleLiveEvent): UpsellIxviRixIntentParams =
    UpsellIxviRixIntentParams(
        title = asset.title,
        slug = asset.slug,
        programmeId = asset.programmeUuid,
        contentType = ContentType.fromValue(asset.type.value),
        contentGenre = firstNonBlankTitle(asset.genreList),
        contentSubGenres = collectSubtitles(asset.genreList),
        signpost = asset.channel?.name,
        accessRight = accessRightFor(asset.metadata.hasContentPermissions),
        audioTrackNames = asset.contentSegments,
        providerVariantId = asset.providerVariantId,
        seriesUuid = asset.programmeUuid ?: asset.seriesUuid,
        badgingLabels = asset.badging?.badgeKeysOrDefault(),
        contentTags = combineLabels(asset.genreList),
        accessType = accessRightLabel(
            accessRight = accessRightFor(asset.metadata.hasContentPermissions),
            contentType = ContentType.fromValue(asset.type.value),
        ),
        showEpisodeType = showEpisodeKey(
            asset.title.orEmpty(),
            seasonNumber = null,
            episodeNumber = null,
        ),
    )


/**
 * Title, slug, signpost and episode numbers all come from the optional scheduleItem. A channel
 * with no schedule item therefore gets null for those and an empty title in the episode-type key.
 * seriesUuid comes from sectionNavigation.id, and the genre, programme and badging fields are left
 * unset.
 */
private fun mapChannelAsset(asset: LinearChannel): UpsellIxviRixIntentParams =
    UpsellIxviRixIntentParams(
        title = asset.scheduleItem?.title,
        slug = asset.scheduleItem?.id,
        contentType = ContentType.fromValue(asset.type.value),
        signpost = asset.scheduleItem?.channelName,
        accessRight = accessRightFor(asset.metadata.hasContentPermissions),
        seriesUuid = asset.sectionNavigation.id,
        accessType = accessRightLabel(
            accessRight = accessRightFor(asset.metadata.hasContentPermissions),
            contentType = ContentType.fromValue(asset.type.value),
        ),
        showEpisodeType = showEpisodeKey(
            asset.scheduleItem?.title ?: "",
            asset.scheduleItem?.seasonNumber,
            asset.scheduleItem?.episodeNumber,
        ),
    )

/**
 * Uses the same field choices as mapBoxsetAsset, applied to Programme.
 */
private fun mapMovieAsset(asset: Programme): UpsellIxviRixIntentParams =
    UpsellIxviRixIntentParams(
        title = asset.title,
        slug = asset.slug,
        programmeId = asset.programmeUuid,
        contentType = ContentType.fromValue(asset.type.value),
        contentGenre = firstNonBlankTitle(asset.genreList),
        contentSubGenres = collectSubtitles(asset.genreList),
        signpost = asset.channel?.name,
        accessRight = accessRightFor(asset.metadata.hasContentPermissions),
        audioTrackNames = asset.contentSegments,
        providerVariantId = asset.providerVariantId,
        seriesUuid = asset.programmeUuid ?: asset.seriesUuid,
        badgingLabels = asset.badging?.badgeKeysOrDefault(),
        contentTags = combineLabels(asset.genreList),
        accessType = accessRightLabel(
            accessRight = accessRightFor(asset.metadata.hasContentPermissions),
            contentType = ContentType.fromValue(asset.type.value),
        ),
        showEpisodeType = showEpisodeKey(
            asset.title.orEmpty(),
            seasonNumber = null,
            episodeNumber = null,
        ),
    )

/**
 * Does not pass programmeId, providerVariantId or showEpisodeType. It uses seriesUuid directly
 * instead of preferring programmeUuid.
 */
private fun mapSeriesAsset(asset: Series): UpsellIxviRixIntentParams =
    UpsellIxviRixIntentParams(
        title = asset.title,
        slug = asset.slug,
        contentType = ContentType.fromValue(asset.type.value),
        contentGenre = firstNonBlankTitle(asset.genreList),
        contentSubGenres = collectSubtitles(asset.genreList),
        signpost = asset.channel?.name,
        accessRight = accessRightFor(asset.metadata.hasContentPermissions),
        audioTrackNames = asset.contentSegments,
        seriesId = asset.providerSeriesId,
        seriesUuid = asset.seriesUuid,
        badgingLabels = asset.badging?.badgeKeysOrDefault(),
        contentTags = combineLabels(asset.genreList),
        accessType = accessRightLabel(
            accessRight = accessRightFor(asset.metadata.hasContentPermissions),
            contentType = ContentType.fromValue(asset.type.value),
        ),
    )

/**
 * Reads genres from the genres property instead of genreList. It passes the season and episode
 * numbers into the episode-type key but does not set the season and episode parameters.
 */
private fun mapStandardAsset(asset: Epg): UpsellIxviRixIntentParams =
    UpsellIxviRixIntentParams(
        title = asset.title,
        slug = asset.slug,
        contentType = ContentType.fromValue(asset.type.value),
        contentGenre = firstNonBlankTitle(asset.genres),
        contentSubGenres = collectSubtitles(asset.genres),
        signpost = asset.channel?.name,
        accessRight = accessRightFor(asset.metadata.hasContentPermissions),
        audioTrackNames = asset.contentSegments,
        seriesUuid = asset.seriesUuid,
        badgingLabels = asset.badging?.badgeKeysOrDefault(),
        contentTags = combineLabels(asset.genres),
        accessType = accessRightLabel(
            accessRight = accessRightFor(asset.metadata.hasContentPermissions),
            contentType = ContentType.fromValue(asset.type.value),
        ),
        showEpisodeType = showEpisodeKey(
            asset.title.orEmpty(),
            asset.seasonNumber,
            asset.episodeNumber,
        ),
    )

/**
 * Uses the same field choices as mapBoxsetAsset, applied to ShortForm.
 */
private fun mapSeasonAsset(asset: ShortForm): UpsellIxviRixIntentParams =
    UpsellIxviRixIntentParams(
        title = asset.title,
        slug = asset.slug,
        programmeId = asset.programmeUuid,
        contentType = ContentType.fromValue(asset.type.value),
        contentGenre = firstNonBlankTitle(asset.genreList),
        contentSubGenres = collectSubtitles(asset.genreList),
        signpost = asset.channel?.name,
        accessRight = accessRightFor(asset.metadata.hasContentPermissions),
        audioTrackNames = asset.contentSegments,
        providerVariantId = asset.providerVariantId,
        seriesUuid = asset.programmeUuid ?: asset.seriesUuid,
        badgingLabels = asset.badging?.badgeKeysOrDefault(),
        contentTags = combineLabels(asset.genreList),
        accessType = accessRightLabel(
            accessRight = accessRightFor(asset.metadata.hasContentPermissions),
            contentType = ContentType.fromValue(asset.type.value),
        ),
        showEpisodeType = showEpisodeKey(
            asset.title.orEmpty(),
            seasonNumber = null,
            episodeNumber = null,
        ),
    )

/**
 * Like mapChannelAsset, except that the slug comes from the asset itself rather than from its
 * schedule item.
 */
private fun mapTrailerAsset(asset: VodChannel): UpsellIxviRixIntentParams =
    UpsellIxviRixIntentParams(
        title = asset.scheduleItem?.title,
        slug = asset.slug,
        contentType = ContentType.fromValue(asset.type.value),
        signpost = asset.scheduleItem?.channelName,
        accessRight = accessRightFor(asset.metadata.hasContentPermissions),
        seriesUuid = asset.sectionNavigation.id,
        accessType = accessRightLabel(
            accessRight = accessRightFor(asset.metadata.hasContentPermissions),
            contentType = ContentType.fromValue(asset.type.value),
        ),
        showEpisodeType = showEpisodeKey(
            asset.scheduleItem?.title ?: "",
            asset.scheduleItem?.seasonNumber,
            asset.scheduleItem?.episodeNumber,
        ),
    )

/**
 * A two-way mapping: true gives FULL and false gives NONE, and no other AssetAccessRight value is
 * produced here.
 */
private fun accessRightFor(hasContentPermissions: Boolean): AssetAccessRight =
    if (hasContentPermissions) AssetAccessRight.FULL else AssetAccessRight.NONE

/**
 * Flattens the genre entries of all lists in order and returns the first title that is neither
 * null nor blank. Returns null for an empty list or when every title is blank.
 */
private fun firstNonBlankTitle(genres: List<GenreList>): String? =
    genres
        .flatMap { it.genre }
        .firstOrNull { it.title.isNotNullOrBlank() }
        ?.title

/**
 * Returns null only when the input list is empty. Otherwise null titles become empty strings and
 * are kept, so lists holding genres titled "A" and untitled give ["A", ""], unlike
 * firstNonBlankTitle, which skips blanks.
 */
private fun collectTitles(genres: List<GenreList>): List<String>? =
    genres.takeIf { it.isNotEmpty() }
        ?.flatMap { it.genre }
        ?.map { it.title.orEmpty() }

/**
 * Mirrors collectTitles over the subgenre entries. contentSubGenres is therefore null when there
 * are no genre lists, but an empty list when lists exist without any subgenres.
 */
private fun collectSubtitles(genres: List<GenreList>): List<String>? =
    genres.takeIf { it.isNotEmpty() }
        ?.flatMap { it.subgenre }
        ?.map { it.title.orEmpty() }

/**
 * Always returns a non-null list because both parts are defaulted with orEmpty, so an empty input
 * gives an empty list. Titles come before subtitles: titles ["A"] and subtitles ["B", ""] give
 * ["A", "B", ""].
 */
private fun combineLabels(genres: List<GenreList>): List<String>? {
    val titles = collectTitles(genres).orEmpty()
    val subtitles = collectSubtitles(genres).orEmpty()
    return titles + subtitles
}

/**
 * Includes the tile's slug so the logged entry shows which tile could not be mapped.
 */
private fun upsellErrorMessage(asset: Asset): String =
    "Tile (${asset.slug}) cannot navigate to Upsell page since it does not represent an asset"
