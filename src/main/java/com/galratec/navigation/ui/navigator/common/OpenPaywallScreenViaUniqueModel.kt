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
import logdomain.LogDomain
import logging.Log2
import tiles.contentSegmentsOf
import tiles.tileIdOf
import tiles.unboundIdOf
import upsell.ixvirix.UpsellIxviRixIntentParams

/**
 * Opens the paywall screen through [OpenPaywallScreen], either for a tile via [openPaywallForTile]
 * or for the live channel of a service via [openPaywallForService].
 */
class OpenPaywallScreenViaUniqueModel(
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
        // Fetching and mapping run on the IO dispatcher, and the paywall is opened from that same
        // context.
        withContext(dispatcherProvider.io()) {
            // When the service fetch finds no channel, or the channel cannot be mapped, the
            // function returns without opening the paywall. Callers get no error in either case.
            val channel = getLiveChannelTile.fetch(ServiceKey(serviceKey)) ?: return@withContext
            val navigationAsset = channel.toNavigationAsset() ?: return@withContext
            // The copy replaces the segments that the mapping derived from the channel with the
            // caller's lists. The channel's tags are passed only as the group whitelist.
            openPaywallScreen.openPaywallScreen(
                navigationAsset = navigationAsset.copy(
                    requiredContentSegments = requiredContentSegments,
                    requiredAccountSegments = requiredAccountSegments,
                ),
                groupWhitelist = channel.tags,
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
        // Mapping and opening run on the IO dispatcher. An unmappable tile returns early and opens
        // nothing.
        withContext(dispatcherProvider.io()) {
            val navigationAsset = tile.mapTile() ?: return@withContext
            // The caller's segment lists override the tile-derived ones. A tile with no content
            // segments gives an empty whitelist rather than null.
            openPaywallScreen.openPaywallScreen(
                navigationAsset = navigationAsset.copy(
                    requiredContentSegments = requiredContentSegments,
                    requiredAccountSegments = requiredAccountSegments,
                ),
                groupWhitelist = tile.contentSegmentsOf() ?: emptyList(),
            )
        }
    }

    /**
     * Only these six marker types can open the paywall. Every other type is logged and yields
     * null, so the caller skips it.
     */
    private fun ContentMarker.mapTile(): UpsellIxviRixIntentParams? = when (this) {
        is Episode -> mapEpisode(this)
        is SingleLiveEvent -> mapMovie(this)
        is ShortForm -> mapSeries(this)
        is Programme -> mapSeason(this)
        is LinearSlot -> mapChannel(this)
        is Series -> mapBrand(this)
        else -> {
            // The message is built inside a lambda, so the string is only composed when the logger
            // evaluates it.
            Log2.info(LogDomain(), message = { unnavigableTileMessage(this) })
            null
        }
    }

    private fun unnavigableTileMessage(contentMarker: ContentMarker): String {
        return "Tile (${contentMarker.tileIdOf()}) cannot navigate to Upsell page since it does not represent an asset"
    }

    private fun mapBrand(brand: Series) = UpsellIxviRixIntentParams(
        assetName = brand.title,
        assetId = brand.id,
        contentType = ContentType.fromValue(brand.type.value),
        genreStrings = brand.genreList.combineSegmentNames(),
        genreId = brand.genreList.findFirstValidId(),
        subGenresStrings = brand.genreList.accountSegmentNames(),
        network = brand.channel?.name,
        accessRight = AssetAccessRight.NONE,
        analyticsBrandName = accessRightLabel(
            AssetAccessRight.NONE,
            ContentType.fromValue(brand.type.value)
        ),
        synopsisShort = brand.synopsisShort,
        brandSeriesId = brand.seriesUuid,
        requiredContentSegments = brand.tags,
        targetingKey = brand.badging?.buildTargetingKey(),
    )

    private fun mapSeries(series: ShortForm): UpsellIxviRixIntentParams? {
        val brandProgrammeUuid = series.programmeUuid
        return UpsellIxviRixIntentParams(
            assetName = series.title,
            assetId = series.id,
            seriesId = brandProgrammeUuid,
            contentType = ContentType.fromValue(series.type.value),
            genreStrings = series.genreList.combineSegmentNames(),
            genreId = series.genreList.findFirstValidId(),
            subGenresStrings = series.genreList.accountSegmentNames(),
            network = series.channel?.name,
            accessRight = AssetAccessRight.NONE,
            analyticsBrandName = accessRightLabel(
                AssetAccessRight.NONE,
                ContentType.fromValue(series.type.value)
            ),
            brandSeriesId = brandProgrammeUuid ?: series.seriesUuid,
            requiredContentSegments = series.tags,
            targetingKey = series.badging?.buildTargetingKey(),
            slug = series.slug,
            onSwimLaneId = series.title.orEmpty().showEpisodeKey(season = null, episode = null),
        )
    }

    private fun mapMovie(movie: SingleLiveEvent): UpsellIxviRixIntentParams? {
        val brandProgrammeUuid = movie.programmeUuid
        return UpsellIxviRixIntentParams(
            assetName = movie.title,
            assetId = movie.id,
            seriesId = brandProgrammeUuid,
            contentType = ContentType.fromValue(movie.type.value),
            genreStrings = movie.genreList.combineSegmentNames(),
            genreId = movie.genreList.findFirstValidId(),
            subGenresStrings = movie.genreList.accountSegmentNames(),
            network = movie.channel?.name,
            accessRight = AssetAccessRight.NONE,
            analyticsBrandName = accessRightLabel(
                AssetAccessRight.NONE,
                ContentType.fromValue(movie.type.value)
            ),
            slug = movie.slug,
            brandSeriesId = brandProgrammeUuid ?: movie.seriesUuid,
            requiredContentSegments = movie.tags,
            targetingKey = movie.badging?.buildTargetingKey(),
            onSwimLaneId = movie.title.orEmpty().showEpisodeKey(season = null, episode = null),
        )
    }

    /**
     * For a Programme, seriesUuid is preferred and programmeUuid is the fallback. Most other
     * mappers prefer programmeUuid first.
     */
    private fun mapSeason(season: Programme): UpsellIxviRixIntentParams? {
        val brandProgrammeUuid = season.seriesUuid
        return UpsellIxviRixIntentParams(
            assetName = season.title,
            assetId = season.id,
            seriesId = brandProgrammeUuid,
            contentType = ContentType.fromValue(season.type.value),
            genreStrings = season.genreList.combineSegmentNames(),
            genreId = season.genreList.findFirstValidId(),
            subGenresStrings = season.genreList.accountSegmentNames(),
            network = season.channel?.name,
            accessRight = AssetAccessRight.NONE,
            slug = season.slug,
            analyticsBrandName = accessRightLabel(
                AssetAccessRight.NONE,
                ContentType.fromValue(season.type.value)
            ),
            brandSeriesId = brandProgrammeUuid ?: season.programmeUuid,
            requiredContentSegments = season.tags,
            targetingKey = season.badging?.buildTargetingKey(),
            onSwimLaneId = season.title.orEmpty().showEpisodeKey(season = null, episode = null),
        )
    }

    /**
     * The season and episode numbers are stringified for the ids and also passed to the swimlane
     * key. The key is built from seriesName instead of the episode title.
     */
    private fun mapEpisode(episode: Episode): UpsellIxviRixIntentParams? {
        return UpsellIxviRixIntentParams(
            assetName = episode.title,
            assetId = episode.id,
            seriesId = episode.programmeUuid,
            contentType = ContentType.fromValue(episode.type.value),
            genreStrings = episode.genreList.combineSegmentNames(),
            genreId = episode.genreList.findFirstValidId(),
            subGenresStrings = episode.genreList.accountSegmentNames(),
            seasonId = episode.seasonNumber.toString(),
            episodeId = episode.number.toString(),
            network = episode.channel?.name,
            accessRight = AssetAccessRight.NONE,
            analyticsBrandName = accessRightLabel(
                AssetAccessRight.NONE,
                ContentType.fromValue(episode.type.value)
            ),
            slug = episode.slug,
            synopsisShort = episode.synopsisShort,
            brandSeriesId = episode.programmeUuid ?: episode.seriesUuid,
            requiredContentSegments = episode.tags,
            targetingKey = episode.badging?.buildTargetingKey(),
            onSwimLaneId = episode.seriesName.orEmpty().showEpisodeKey(season = episode.seasonNumber, episode = episode.number),
        )
    }

    /**
     * Channels carry no genre, slug or synopsis data. Segments and brandSeriesId come from the
     * tile helpers instead of from fields.
     */
    private fun mapChannel(channel: LinearSlot): UpsellIxviRixIntentParams? {
        return UpsellIxviRixIntentParams(
            assetName = channel.name,
            assetId = channel.id,
            contentType = ContentType.fromValue(channel.type.value),
            network = channel.channel?.name,
            accessRight = AssetAccessRight.NONE,
            analyticsBrandName = accessRightLabel(
                AssetAccessRight.NONE,
                ContentType.fromValue(channel.type.value)
            ),
            requiredContentSegments = channel.contentSegmentsOf(),
            onSwimLaneId = channel.name.orEmpty().showEpisodeKey(season = null, episode = null),
            targetingKey = channel.badging?.buildTargetingKey(),
            brandSeriesId = channel.unboundIdOf(),
        )
    }

    // Comma-separated badge names and tags, followed by "tune-in" when tune-in info is present.
    private fun Badging2.buildTargetingKey(): String {
        // Badge names are joined first, then each tag is appended after a leading comma. For
        // example, badges [New, HD] and tags [Kids] give "New,HD,Kids".
        val keys = this.badges?.map { it.name }?.joinToString(separator = ",").orEmpty() +
            this.tags?.joinToString(separator = ",", prefix = ",").orEmpty()
        // A comma is needed only when something precedes "tune-in", so that an empty key becomes
        // just "tune-in".
        val separator = if (keys.isBlank()) "" else ","
        // The whole key is lowercased, so the example above becomes "new,hd,kids,tune-in" when
        // tune-in info is present.
        return (keys + if (this.tuneIn != null) separator + "tune-in" else "").lowercase()
    }

    /**
     * Genres from all lists are flattened in order, and the first non-blank title is returned. The
     * result is null when the list is empty or every title is null or blank.
     */
    private fun List<GenreList>.findFirstValidId(): String? = this
        .flatMap { it.genre ?: emptyList() }
        .firstOrNull { it.title.isNotNullOrBlank() }?.title

    /**
     * Content names come before account names. Each part is treated as empty when the source list
     * is empty. For example, genres [Drama] with subgenres [Crime] give [Drama, Crime].
     */
    private fun List<GenreList>.combineSegmentNames(): List<String> {
        return this.contentSegmentNames().orEmpty() + this.accountSegmentNames().orEmpty()
    }

    /**
     * An empty list yields null rather than an empty list. A null genre entry is skipped, and a
     * null title becomes an empty string, so blank names are kept.
     */
    private fun List<GenreList>.contentSegmentNames(): List<String>? {
        return this
            .ifEmpty { null }
            ?.flatMap { it.genre ?: emptyList() }
            ?.map { it.title.orEmpty() }
    }

    /**
     * This follows the same rules as contentSegmentNames but reads subgenres. It returns null for
     * an empty list and keeps null titles as empty strings.
     */
    private fun List<GenreList>.accountSegmentNames(): List<String>? {
        return this
            .ifEmpty { null }
            ?.flatMap { it.subgenre ?: emptyList() }
            ?.map { it.title.orEmpty() }
    }
}
