/*
 * Provides the tile memory cache and two Stores for browse tiles, plus helpers that record local
 * bookmarks from a tile's stream position. The tile Store fetches a batch of tile ids, saves the
 * response to the schedule database and observes the matching rows as mapped Content. The refresh
 * Store reloads one tile from a carousel url, clears the rail and page caches and that tile's
 * cache entry, then saves the row. On every database emission, both readers launch a coroutine in
 * the store scope to save bookmarks for timed tiles.
 */
package com.dortano.feature.browse.store

import app.catalog.model.BroadcastStatus
import app.catalog.model.Content
import app.catalog.model.Episode
import app.catalog.model.Programme
import app.catalog.model.SingleLiveEvent
import com.dortano.feature.bookmarks.usecase.SetBookmarkUseCase
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import app.browse.BrowseRepository
import app.cache.keypartition.KeyPartitioningMemoryCacheBuilder
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import app.features.FeatureFlag
import app.features.FeatureFlags
import logging.Log2
import app.mapper4.mapTile
import app.mapper4.toTileModel
import com.dortano.feature.browse.GetPageInput
import com.dortano.feature.browse.GetRailInput
import com.dortano.feature.browse.GetTileInput
import com.dortano.feature.browse.RefreshTileInput
import com.dortano.feature.browse.db.datasource.ScheduleDatabaseDataSource
import com.dortano.feature.browse.mapper.data.AvailabilityMapperDataFactory
import com.dortano.feature.browse.mapper.data.RatingMapperDataProvider
import com.dortano.feature.browse.mapper.data.TuneInBadgeMapperDataFactory
import com.dortano.feature.browse.repository.BrowseApiHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.mobilenativefoundation.store.cache5.Cache
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import kotlin.time.Duration.Companion.hours

/**
 * Saves one tile's bookmark without checking metadata.isTimed; the refresh Store's reader applies
 * that check before calling.
 */
suspend fun saveBookmark(
    content: Content,
    setBookmarkUseCase: SetBookmarkUseCase,
) {
    saveBookmarkForItem(content, setBookmarkUseCase)
}

/**
 * Unlike saveBookmark, this passes only timed tiles on to the bookmark use case.
 */
suspend fun saveBookmarks(
    contents: List<Content>,
    setBookmarkUseCase: SetBookmarkUseCase,
) {
    storeBookmarksLocally(contents, setBookmarkUseCase)
}

/**
 * Picks the id the bookmark is saved under, or null, in which case no bookmark is saved. Episodes
 * and programmes return their providerVariantId as is. A single live event returns it only when
 * the format chosen by selectFormat is at stage Replay, so an event still live gives null. Any
 * other Content type gives null.
 */
private fun getReplayId(content: Content): String? =
    when (content) {
        is Episode -> {
            content.providerVariantId
        }

        is Programme -> {
            content.providerVariantId
        }

        is SingleLiveEvent -> {
            content.providerVariantId.takeIf {
                // A null formats or a null selected format makes this comparison false, so the id
                // is dropped.
                content.formats?.selectFormat()?.eventStage == BroadcastStatus.Replay
            }
        }

        else -> {
            null
        }
    }

/**
 * Does nothing when the tile overlay has no stream position or getReplayId gives null; otherwise
 * saves the position as a local bookmark.
 */
private suspend fun saveBookmarkForItem(
    content: Content,
    setBookmarkUseCase: SetBookmarkUseCase,
) {
    // The position is rebuilt from whole seconds plus the nanosecond part, e.g. 90 s and
    // 500,000,000 ns give 1m 30.5s.
    content.metadata.tileOverlay.streamPosition?.let { duration ->
        val position = duration.seconds.toDuration(DurationUnit.SECONDS) +
            duration.nano.toDuration(DurationUnit.NANOSECONDS)
        // This return leaves saveBookmarkForItem itself, after the position is computed but before
        // setBookmarkUseCase is called.
        val replayId = getReplayId(content) ?: return
        setBookmarkUseCase(
            SetBookmarkUseCase.Params(
                currentPlaybackTime = position,
                providerVariantId = replayId,
                isLocal = true,
            ),
        )
    }
}

/**
 * Tiles are saved one after another in list order, each call awaiting the use case before the next
 * starts.
 */
private suspend fun storeBookmarksLocally(
    contents: List<Content>,
    setBookmarkUseCase: SetBookmarkUseCase,
) {
    // Only timed tiles (metadata.isTimed) are saved.
    contents
        .filter { it.metadata.isTimed }
        .forEach { content ->
            saveBookmarkForItem(
                content = content,
                setBookmarkUseCase = setBookmarkUseCase,
            )
        }
}

/**
 * Holds no state: each provide function builds a new cache or Store from its arguments. The
 * refresh writer's invalidation only reaches the tile Store if both are given the same
 * tileMemoryCache instance.
 */
internal class TileStoreModule {
    /**
     * Builds the single-id tile key matching the per-id entries of the tile cache, keeping the
     * three segment lists and leaving out the url.
     */
    private fun RefreshTileInput.toTileInput() = GetTileInput(
        ids = listOf(id),
        discoveryContentSegments = discoveryContentSegments,
        playOutContentSegments = playOutContentSegments,
        accountSegments = accountSegments,
    )

    /**
     * Entries live for 24 hours and the cache holds at most 100 entries. A key with ids [a, b] and
     * output [tileA, tileB] is stored as the keys [a] and [b], each with a one-element output (the
     * multi-id key itself is not kept); an id with no matching tile gets an empty list.
     */
    fun providesTileMemoryCache(): Cache<GetTileInput, List<Content>> =
        KeyPartitioningMemoryCacheBuilder<GetTileInput, Content.Id, List<Content>>()
            .expireAfterWrite(24.hours)
            .setMaximumSize(100)
            // Splits a multi-tile key and its output into single-tile keys and outputs
            .setInputToIndividualKeysTransform { input -> input.ids }
            .setInputKeyTransform { input, id -> input.copy(ids = listOf(id)) }
            .setOutputKeyTransform { output, id ->
                output.firstOrNull { tile -> tile.id == id }?.let { tile -> listOf(tile) } ?: emptyList()
            }
            .build()

    /**
     * [Store] for retrieving and storing the [Content] data to/from the memory cache and
     * the Schedule Database, fetching tile items from the network when the caches are empty.
     */
    fun provideTileStore(
        scope: CoroutineScope,
        browseApiHandler: BrowseApiHandler,
        networkDataSource: BrowseRepository,
        databaseDataSource: ScheduleDatabaseDataSource,
        ratingMapperDataProvider: RatingMapperDataProvider,
        availabilityMapperDataProvider: AvailabilityMapperDataFactory,
        tuneInBadgeMapperDataProvider: TuneInBadgeMapperDataFactory,
        featureFlags: FeatureFlags,
        setBookmarkUseCase: SetBookmarkUseCase,
        tileMemoryCache: Cache<GetTileInput, List<Content>>,
    ): Store<GetTileInput, List<Content>> {
        // The reader observes the rows for the requested ids. Mapper data and feature flags are
        // read again for every row of every emission, so a flag change shows only on the next
        // database emission. Rows that mapTile turns into null are dropped, and an all-empty
        // result becomes null, which Store reads as missing data. The writer first invalidates
        // this key in the memory cache, then saves the entities, skipping fragments whose
        // toTileModel is null.
        return StoreBuilder.from(
            fetcher = Fetcher.ofResult { input ->
                val tileIds = input.ids.map(Content.Id::value)
                // The raw id strings go to fetchImageSelection, and handleGetTilesResponse gets
                // both those ids and the result. Its output is what the writer receives.
                networkDataSource.fetchImageSelection(
                    ids = tileIds,
                    discoveryContentSegments = input.discoveryContentSegments,
                    playOutContentSegments = input.playOutContentSegments,
                    accountSegments = input.accountSegments,
                ).run { browseApiHandler.handleGetTilesResponse(requestTileIds = tileIds, apiResult = this) }
            },
            sourceOfTruth = SourceOfTruth.of(
                reader = { input: GetTileInput ->
                    databaseDataSource.observeByIds(input.ids.map(Content.Id::value))
                        .map { tiles ->
                            tiles.mapNotNull { tileNode ->
                                tileNode.mapTile(
                                    ratingMapperData = ratingMapperDataProvider.provide(),
                                    availabilityMapperData = availabilityMapperDataProvider
                                        .createAvailabilityMapperData(),
                                    tuneInBadgeMapperData = tuneInBadgeMapperDataProvider
                                        .createTuneInBadgeMapperData(),
                                    isMedalStandingsEnabled = featureFlags.isEnabled(FeatureFlag.MedalStandings),
                                    isBrameVanImprovementsEnabled = featureFlags.isEnabled(
                                        FeatureFlag.BrameVanWithEditorialTiles,
                                    ),
                                    isSampleContentEnabled = featureFlags.isEnabled(FeatureFlag.SampleContent),
                                )
                            }.ifEmpty { null }
                        }
                        .onEach { tiles ->
                            scope.launch {
                                // launch returns at once, so the tiles flow on without waiting for
                                // bookmarks. A null emission saves nothing, and bookmarks are
                                // written again on every database emission.
                                if (tiles != null) {
                                    saveBookmarks(tiles, setBookmarkUseCase)
                                }
                            }
                        }
                },
                writer = { input: GetTileInput, response ->
                    tileMemoryCache.invalidate(input)
                    databaseDataSource.saveEntities(response.mapNotNull { tileFragment -> tileFragment.toTileModel() })
                },
            ),
            memoryCache = tileMemoryCache,
        )
            .scope(scope)
            .build()
    }

    /**
     * Using [org.mobilenativefoundation.store.store5.Store] as the repository pattern to encapsulate
     * network data source, database query and database save for the [Content] data,
     * keyed by [RefreshTileInput].
     */
    fun provideRefreshTileStore(
        scope: CoroutineScope,
        browseApiHandler: BrowseApiHandler,
        networkDataSource: BrowseRepository,
        databaseDataSource: ScheduleDatabaseDataSource,
        ratingMapperDataProvider: RatingMapperDataProvider,
        availabilityMapperDataProvider: AvailabilityMapperDataFactory,
        tuneInBadgeMapperDataProvider: TuneInBadgeMapperDataFactory,
        pageMemoryCache: Cache<GetPageInput, ContentItem>,
        railMemoryCache: Cache<GetRailInput, RailDefinition>,
        tileMemoryCache: Cache<GetTileInput, List<Content>>,
        featureFlags: FeatureFlags,
        setBookmarkUseCase: SetBookmarkUseCase,
    ): Store<RefreshTileInput, Content> {
        // The fetcher loads the carousel at input.url, and refreshTile picks out the tile for
        // input.id. The reader observes that single row, and a missing row maps to null.
        // disableCache leaves this Store with no memory cache of its own, so reads come from the
        // database reader.
        return StoreBuilder.from(
            fetcher = Fetcher.ofResult { input ->
                networkDataSource.fetchCarousel(
                    url = input.url,
                    discoveryContentSegments = input.discoveryContentSegments,
                    playOutContentSegments = input.playOutContentSegments,
                    accountSegments = input.accountSegments,
                ).run { browseApiHandler.refreshTile(id = input.id, apiResult = this) }
            },
            sourceOfTruth = SourceOfTruth.of(
                reader = { input: RefreshTileInput ->
                    databaseDataSource.get(input.id.value)
                        .map { dto ->
                            dto?.mapTile(
                                ratingMapperData = ratingMapperDataProvider.provide(),
                                availabilityMapperData = availabilityMapperDataProvider.createAvailabilityMapperData(),
                                tuneInBadgeMapperData = tuneInBadgeMapperDataProvider.createTuneInBadgeMapperData(),
                                isMedalStandingsEnabled = featureFlags.isEnabled(FeatureFlag.MedalStandings),
                                isBrameVanImprovementsEnabled = featureFlags.isEnabled(FeatureFlag.BrameVanWithEditorialTiles),
                                isSampleContentEnabled = featureFlags.isEnabled(FeatureFlag.SampleContent),
                            )
                        }
                        .onEach { tile ->
                            scope.launch {
                                // Only timed tiles (metadata.isTimed) are saved; a missing row maps
                                // to null and saves nothing.
                                tile?.takeIf { it.metadata.isTimed }?.let { saveBookmark(it, setBookmarkUseCase) }
                            }
                        }
                },
                writer = { input, response ->
                    response.toTileModel()?.also { model ->
                        // Invalidate memory caches
                        railMemoryCache.invalidateAll()
                        // Every rail and page entry is dropped, whichever of them showed this
                        // tile.
                        pageMemoryCache.invalidateAll()
                        // Only the single-tile entry for this id is dropped from the tile cache
                        // (the cache keeps entries per tile id only).
                        tileMemoryCache.invalidate(input.toTileInput())

                        // The log and the save both run inside also. A response that toTileModel
                        // maps to null therefore clears no cache and writes nothing, and the
                        // caches are always cleared before the database save.
                        Log2.e(tag = "Browse", message = { "Tile[${model.tile.id}] updated. Invalidating memory caches" })
                        // Update the database
                        databaseDataSource.saveEntity(model)
                    }
                },
            ),
        )
            .scope(scope)
            .disableCache()
            .build()
    }
}
