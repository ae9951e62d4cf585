/*
 * Turns a catalog tile, or the live channel fetched for a service key, into
 * UpsellIxviRixIntentParams and passes it to OpenPaywallScreen. Both entry points switch to the IO
 * dispatcher and build the params first. They then overwrite the required segments with the
 * caller's lists and send the asset's own content segments separately. If the fetch or the mapping
 * gives null, they return without opening anything. Each mapper sets the access right to NONE,
 * builds the analytics label from it, and derives genre fields and a badging key through the
 * private extension helpers below.
 */
package com.galratec.navigation.ui.navigator.common

import app.catalog2.Badging2
import app.catalog2.ContentMarker
import app.catalog2.Episode
import app.catalog2.GenreList
import app.catalog2.LinearSlot
import app.catalog2.Programme
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.dortano.analytics.accessRightLabel
import com.dortano.analytics.showEpisodeKey
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.browse.usecase.FetchServiceUseCase
import com.dortano.feature.browse.usecase.FetchServiceUseCase.FetchKey.ServiceKey
import kotlinx.coroutines.withContext
import app.catalog.model.contentSegments
import app.report.ErrorReport
import logging.Log2
import tiles.contentSegmentsOf
import tiles.tileIdOf
import tiles.uuidOf
import upsell.ixvirix.UpsellIxviRixIntentParams

/**
 * Opens the paywall screen through [OpenPaywallScreen], either for a tile via [openPaywallForTile]
 * or for the live channel of a service via [openPaywallForService].
 */
internal class OpenPaywallScreenViaUniqueModel(
    private val openPaywallScreen: OpenPaywallScreen,
    private val dispatcherProvider: DispatcherProvider,
    private val getLiveChannelTile: FetchServiceUseCase,
) {
    /**
     * Opens the paywall for the live channel of [serviceKey], requiring [requiredContentSegments] and [requiredAccountSegments].
     */
    suspend fun openPaywallForService(
        serviceKey: String,
        requiredContentSegments: List<String>,
        requiredAccountSegments: List<String>,
    ) {
        // The fetch, the mapping and the paywall call all run on the IO dispatcher, and the caller
        // stays suspended until they finish.
        withContext(dispatcherProvider.io()) {
            // An unknown service key ends the call quietly, with no paywall and nothing logged
            // here.
            val channel = getLiveChannelTile.fetch(ServiceKey(serviceKey)) ?: return@withContext
            val navigationAsset = toNavigationAsset(channel) ?: return@withContext
            // The copy swaps whatever requiredContentSegments the mapping set for the caller's
            // list. The channel's own segments still reach the screen through
            // assetContentSegments.
            openPaywallScreen(
                upsellIxviRixIntentParams = navigationAsset.copy(
                    requiredContentSegments = requiredContentSegments,
                    requiredAccountSegments = requiredAccountSegments,
                ),
                assetContentSegments = channel.contentSegments(),
            )
        }
    }

    /**
     * Opens the paywall for the given [tile], requiring [requiredContentSegments] and [requiredAccountSegments].
     */
    suspend fun openPaywallForTile(
        tile: ContentMarker,
        requiredContentSegments: List<String>,
        requiredAccountSegments: List<String>,
    ) {
        // Unlike openPaywallForService, nothing is fetched. The tile already holds all the data
        // the mapping needs.
        withContext(dispatcherProvider.io()) {
            // Null means the tile's subtype is not handled; mapTile has already logged it, so the
            // call just returns.
            val navigationAsset = tile.mapTile() ?: return@withContext
            // A tile with no content segments sends an empty list rather than null.
            openPaywallScreen(
                upsellIxviRixIntentParams = navigationAsset.copy(
                    requiredContentSegments = requiredContentSegments,
                    requiredAccountSegments = requiredAccountSegments,
                ),
                assetContentSegments = tile.contentSegmentsOf() ?: emptyList(),
            )
        }
    }

    /**
     * Each handled subtype has its own mapper: Episode, SingleLiveEvent, ShortForm, Programme,
     * LinearSlot and Series. Any other ContentMarker is logged and gives null, so no paywall opens
     * for it.
     */
    private fun ContentMarker.mapTile(): UpsellIxviRixIntentParams? = when (this) {
        is Episode -> mapEpisode(this)
        is SingleLiveEvent -> mapMovie(this)
        is ShortForm -> mapSeries(this)
        is Programme -> mapSeason(this)
        is LinearSlot -> mapChannel(this)
        is Series -> mapBrand(this)
        else -> {
            // Logged at info level together with an ErrorReport. The message is built by
            // unnavigableTileMessage.
            Log2.info(ErrorReport(), message = { unnavigableTileMessage(this) })
            null
        }
    }

    /**
     * The tile id from tileIdOf is included so the log names the tile that was skipped.
     */
    private fun unnavigableTileMessage(contentMarker: ContentMarker): String {
        return "Tile (${contentMarker.tileIdOf()}) cannot navigate to Upsell page since it does not represent an asset"
    }

    /**
     * Unlike the other mappers, this one sets no programmeSeriesUuid, slug or onSwimLaneId. Its
     * unboundId comes straight from seriesUuid, with no fallback.
     */
    private fun mapBrand(brand: Series) = UpsellIxviRixIntentParams(
        showTitle = brand.title,
        contentId = brand.id,
        programType = ContentType.fromString(brand.type.value),
        genreList = brand.genreList.combineSegmentNames(),
        genre = brand.genreList.findFirstValidId(),
        subGenre = brand.genreList.accountSegmentNames(),
        channel = brand.channel?.name,
        episodeAvailability = AssetAccessRight.NONE,
        analyticsBrandName = accessRightLabel(
            AssetAccessRight.NONE,
            ContentType.fromString(brand.type.value)
        ),
        synopsisShort = brand.synopsisShort,
        unboundId = brand.seriesUuid,
        requiredContentSegments = brand.tags,
        badging = brand.badging?.buildTargetingKey(),
    )

    /**
     * Fills the same fields as mapMovie. The swim-lane key uses only the title, with a null title
     * read as an empty string and no season or episode number.
     */
    private fun mapSeries(series: ShortForm): UpsellIxviRixIntentParams? {
        // Kept in a local because it feeds both programmeSeriesUuid and unboundId, where
        // seriesUuid is the fallback.
        val brandProgrammeUuid = series.programmeUuid
        return UpsellIxviRixIntentParams(
            showTitle = series.title,
            contentId = series.id,
            programmeSeriesUuid = brandProgrammeUuid,
            programType = ContentType.fromString(series.type.value),
            genreList = series.genreList.combineSegmentNames(),
            genre = series.genreList.findFirstValidId(),
            subGenre = series.genreList.accountSegmentNames(),
            channel = series.channel?.name,
            episodeAvailability = AssetAccessRight.NONE,
            analyticsBrandName = accessRightLabel(
                AssetAccessRight.NONE,
                ContentType.fromString(series.type.value)
            ),
            unboundId = brandProgrammeUuid ?: series.seriesUuid,
            requiredContentSegments = series.tags,
            badging = series.badging?.buildTargetingKey(),
            slug = series.slug,
            onSwimLaneId = showEpisodeKey(series.title.orEmpty(), seasonNumber = null, episodeNumber = null),
        )
    }

    /**
     * Follows the same scheme as mapSeries: programmeUuid is preferred for unboundId, and the key
     * is built from the title alone.
     */
    private fun mapMovie(movie: SingleLiveEvent): UpsellIxviRixIntentParams? {
        val brandProgrammeUuid = movie.programmeUuid
        return UpsellIxviRixIntentParams(
            showTitle = movie.title,
            contentId = movie.id,
            programmeSeriesUuid = brandProgrammeUuid,
            programType = ContentType.fromString(movie.type.value),
            genreList = movie.genreList.combineSegmentNames(),
            genre = movie.genreList.findFirstValidId(),
            subGenre = movie.genreList.accountSegmentNames(),
            channel = movie.channel?.name,
            episodeAvailability = AssetAccessRight.NONE,
            analyticsBrandName = accessRightLabel(
                AssetAccessRight.NONE,
                ContentType.fromString(movie.type.value)
            ),
            slug = movie.slug,
            unboundId = brandProgrammeUuid ?: movie.seriesUuid,
            requiredContentSegments = movie.tags,
            badging = movie.badging?.buildTargetingKey(),
            onSwimLaneId = showEpisodeKey(movie.title.orEmpty(), seasonNumber = null, episodeNumber = null),
        )
    }

    /**
     * The preference is reversed here. seriesUuid fills programmeSeriesUuid and comes first for
     * unboundId, with programmeUuid used only when seriesUuid is null.
     */
    private fun mapSeason(season: Programme): UpsellIxviRixIntentParams? {
        val brandProgrammeUuid = season.seriesUuid
        return UpsellIxviRixIntentParams(
            showTitle = season.title,
            contentId = season.id,
            programmeSeriesUuid = brandProgrammeUuid,
            programType = ContentType.fromString(season.type.value),
            genreList = season.genreList.combineSegmentNames(),
            genre = season.genreList.findFirstValidId(),
            subGenre = season.genreList.accountSegmentNames(),
            channel = season.channel?.name,
            episodeAvailability = AssetAccessRight.NONE,
            slug = season.slug,
            analyticsBrandName = accessRightLabel(
                AssetAccessRight.NONE,
                ContentType.fromString(season.type.value)
            ),
            unboundId = brandProgrammeUuid ?: season.programmeUuid,
            requiredContentSegments = season.tags,
            badging = season.badging?.buildTargetingKey(),
            onSwimLaneId = showEpisodeKey(season.title.orEmpty(), seasonNumber = null, episodeNumber = null),
        )
    }

    /**
     * This is the only mapper that sets season and episode numbers, both turned into strings with
     * toString. Its swim-lane key is built from seriesName plus those numbers, not from the
     * episode title, and synopsisShort comes from synopsis.
     */
    private fun mapEpisode(episode: Episode): UpsellIxviRixIntentParams? {
        return UpsellIxviRixIntentParams(
            showTitle = episode.title,
            contentId = episode.id,
            programmeSeriesUuid = episode.programmeUuid,
            programType = ContentType.fromString(episode.type.value),
            genreList = episode.genreList.combineSegmentNames(),
            genre = episode.genreList.findFirstValidId(),
            subGenre = episode.genreList.accountSegmentNames(),
            seasonNumber = episode.seasonNumber.toString(),
            episodeNumber = episode.number.toString(),
            channel = episode.channel?.name,
            episodeAvailability = AssetAccessRight.NONE,
            analyticsBrandName = accessRightLabel(
                AssetAccessRight.NONE,
                ContentType.fromString(episode.type.value)
            ),
            slug = episode.slug,
            synopsisShort = episode.synopsis,
            unboundId = episode.programmeUuid ?: episode.seriesUuid,
            requiredContentSegments = episode.tags,
            badging = episode.badging?.buildTargetingKey(),
            onSwimLaneId = showEpisodeKey(episode.seriesName.orEmpty(), seasonNumber = episode.seasonNumber, episodeNumber = episode.number),
        )
    }

    /**
     * Sets no genre fields. Required segments come from contentSegmentsOf instead of tags, and
     * unboundId comes from uuidOf.
     */
    private fun mapChannel(channel: LinearSlot): UpsellIxviRixIntentParams? {
        return UpsellIxviRixIntentParams(
            showTitle = channel.title,
            contentId = channel.id,
            programType = ContentType.fromString(channel.type.value),
            channel = channel.channel?.name,
            episodeAvailability = AssetAccessRight.NONE,
            analyticsBrandName = accessRightLabel(
                AssetAccessRight.NONE,
                ContentType.fromString(channel.type.value)
            ),
            requiredContentSegments = channel.contentSegmentsOf(),
            onSwimLaneId = showEpisodeKey(channel.title.orEmpty(), seasonNumber = null, episodeNumber = null),
            badging = channel.badging?.buildTargetingKey(),
            unboundId = channel.uuidOf(),
        )
    }

    // Comma-separated badge names and tags, followed by "tune-in" when tune-in info is present.
    private fun Badging2.buildTargetingKey(): String {
        // Badge names come first, then tags, all joined with commas. For
        // example, badges [New, HD] and tags [Kids] give "New,HD,Kids".
        val keys = (this.videoFormats?.map { it.videoFormat }.orEmpty() + this.audioTracks.orEmpty())
            .joinToString(separator = ",")
        // The comma goes in only when something comes before "tune-in". With no formats or tracks
        // the result is just "tune-in", with no leading comma.
        val separator = if (keys.isBlank()) "" else ","
        // The whole key is lowercased. For example, if the formats give HD and the tracks give
        // Stereo, and tuneInBadging is present, the result is "hd,stereo,tune-in".
        return (keys + if (this.tuneInBadging != null) separator + "tune-in" else "").lowercase()
    }

    /**
     * Genre entries from every list are scanned in order, and the first title that is not null or
     * blank wins. It returns null when no entry has such a title.
     */
    private fun List<GenreList>.findFirstValidId(): String? = this
        .flatMap { it.genre ?: emptyList() }
        .firstOrNull { it.title.isNotNullOrBlank() }?.title

    /**
     * Genre titles come first, then subgenre titles. An empty input gives an empty list. For
     * example, one entry with genre Drama and subgenre Crime gives [Drama, Crime].
     */
    private fun List<GenreList>.combineSegmentNames(): List<String> {
        return this.contentSegmentNames().orEmpty() + this.accountSegmentNames().orEmpty()
    }

    /**
     * An empty input gives null, not an empty list, which combineSegmentNames turns back into
     * empty. Null titles become empty strings, so they still take a slot.
     */
    private fun List<GenreList>.contentSegmentNames(): List<String>? {
        return this
            .ifEmpty { null }
            ?.flatMap { it.genre ?: emptyList() }
            ?.map { it.title.orEmpty() }
    }

    /**
     * Used directly as the subGenre field, so an empty genre list leaves subGenre null. Lists with
     * no subgenres give an empty list instead.
     */
    private fun List<GenreList>.accountSegmentNames(): List<String>? {
        return this
            .ifEmpty { null }
            ?.flatMap { it.subgenre ?: emptyList() }
            ?.map { it.title.orEmpty() }
    }
}
