/*
 * Builds two Store5 stores that fetch a browse rail from the network and keep it in the local rail
 * database, which is the source of truth for reads. The get store calls fetchRail with the rail
 * id, segments, link, mode and URL, and puts an in-memory cache in front of the database. The
 * refresh store calls fetchExpandedTiles by URL and disables the cache, so its reads go to the
 * database. Both pass the raw API result to BrowseApiHandler to get the fetcher result, then share
 * one source-of-truth factory that saves the rail and maps stored rows back to a RailDefinition.
 */
package com.dortano.feature.browse.store

import app.browse.BrowseRepository
import app.catalog.model.Content
import app.catalog.model.RailDefinition
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.mapper4.mapFirstRail
import app.mapper4.toEntity
import app.mapper4.toTileModel
import app.provider.Provider
import browse.db.entity.TileStubEntity
import browse.dto.RailMode
import com.dortano.core.lazyload.LazyLoad
import com.dortano.feature.browse.BrowseLayout
import com.dortano.feature.browse.GetRailInput
import com.dortano.feature.browse.RailInput
import com.dortano.feature.browse.RefreshRailInput
import com.dortano.feature.browse.db.datasource.RailTileDataSource
import com.dortano.feature.browse.mapper.data.AvailabilityMapperDataFactory
import com.dortano.feature.browse.mapper.data.RatingMapperDataProvider
import com.dortano.feature.browse.mapper.data.TuneInBadgeMapperDataFactory
import com.dortano.feature.browse.repository.BrowseApiHandler
import com.dortano.feature.browse.repository.RailApiData
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map
import org.mobilenativefoundation.store.cache5.Cache
import org.mobilenativefoundation.store.cache5.CacheBuilder
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

internal class RailStoreModule {

    /**
     * The memory cache is passed in rather than built here, so the caller decides whether it is
     * shared. createRailMemoryCache is one way to build it.
     */
    fun provideGetRailStore(
        scope: CoroutineScope,
        browseApiHandler: BrowseApiHandler,
        networkDataSource: BrowseRepository,
        railDatabaseDataSource: RailTileDataSource,
        lazyLoad: LazyLoad<Content>,
        ratingMapperDataProvider: RatingMapperDataProvider,
        availabilityMapperDataProvider: AvailabilityMapperDataFactory,
        tuneInBadgeMapperDataProvider: TuneInBadgeMapperDataFactory,
        railMemoryCache: Cache<GetRailInput, RailDefinition>,
        featureFlags: FeatureFlags,
        configs: Provider
    ): Store<GetRailInput, RailDefinition> =
        StoreBuilder.from(
            fetcher = Fetcher.ofResult {
                // The layout carried by the input is turned into a RailMode for the request. A
                // null link id is sent as null.
                val railResponse = networkDataSource.fetchRail(
                    railId = it.id.value,
                    discoveryContentSegments = it.discoveryContentSegments,
                    playOutContentSegments = it.playOutContentSegments,
                    accountSegments = it.accountSegments,
                    linkId = it.linkId?.value,
                    mode = it.railMode.toRailType(),
                    url = it.url,
                    expandedTileCount = it.expandedTileCount
                )
                // The result returned here is what Store hands to the source-of-truth writer
                // below. Reads then come back through the reader, not straight from this response.
                browseApiHandler.handleRailResponse(
                    railId = it.id,
                    apiResult = railResponse
                )
            },
            sourceOfTruth = sourceOfTruth<GetRailInput>(
                railDatabaseDataSource = railDatabaseDataSource,
                lazyLoad = lazyLoad,
                ratingMapperDataProvider = ratingMapperDataProvider,
                availabilityMapperDataProvider = availabilityMapperDataProvider,
                tuneInBadgeMapperDataProvider = tuneInBadgeMapperDataProvider,
                featureFlags = featureFlags,
                configs = configs
            ),
            memoryCache = railMemoryCache
        )
            .scope(scope)
            .build()

    /**
     * An entry expires 24 hours after it is written, even if it is read often. Past 100 keys,
     * entries are evicted by the builder's size policy.
     */
    fun createRailMemoryCache(): Cache<GetRailInput, RailDefinition> =
        CacheBuilder<GetRailInput, RailDefinition>()
            .expireAfterWrite(24.hours)
            .maximumSize(100)
            .build()

    /**
     * The refresh store shares the reader and writer logic with the get store. Its inputs are
     * RefreshRailInput, so extractPageId gives the page id from the input.
     */
    fun provideRefreshRailStore(
        scope: CoroutineScope,
        browseApiHandler: BrowseApiHandler,
        networkDataSource: BrowseRepository,
        railDatabaseDataSource: RailTileDataSource,
        lazyLoad: LazyLoad<Content>,
        ratingMapperDataProvider: RatingMapperDataProvider,
        availabilityMapperDataProvider: AvailabilityMapperDataFactory,
        tuneInBadgeMapperDataProvider: TuneInBadgeMapperDataFactory,
        featureFlags: FeatureFlags,
        configs: Provider
    ): Store<RefreshRailInput, RailDefinition> =
        StoreBuilder.from(
            fetcher = Fetcher.ofResult {
                // Only the URL, the segments and the tile count are sent. The rail id is used only
                // to handle the response and to key the stored rows.
                val railResponse = networkDataSource.fetchExpandedTiles(
                    url = it.url,
                    discoveryContentSegments = it.discoveryContentSegments,
                    playOutContentSegments = it.playOutContentSegments,
                    accountSegments = it.accountSegments,
                    expandedTileCount = it.expandedTileCount
                )
                browseApiHandler.handleRailResponse(
                    railId = it.id,
                    apiResult = railResponse
                )
            },
            sourceOfTruth = sourceOfTruth<RefreshRailInput>(
                railDatabaseDataSource = railDatabaseDataSource,
                lazyLoad = lazyLoad,
                ratingMapperDataProvider = ratingMapperDataProvider,
                availabilityMapperDataProvider = availabilityMapperDataProvider,
                tuneInBadgeMapperDataProvider = tuneInBadgeMapperDataProvider,
                featureFlags = featureFlags,
                configs = configs
            ),
        )
            .scope(scope)
            .disableCache()
            .build()

    /**
     * Generic over RailInput, so one reader and writer serve both stores. The page id in the key
     * comes from extractPageId.
     */
    private fun <T : RailInput> sourceOfTruth(
        railDatabaseDataSource: RailTileDataSource,
        lazyLoad: LazyLoad<Content>,
        ratingMapperDataProvider: RatingMapperDataProvider,
        availabilityMapperDataProvider: AvailabilityMapperDataFactory,
        tuneInBadgeMapperDataProvider: TuneInBadgeMapperDataFactory,
        featureFlags: FeatureFlags,
        configs: Provider
    ): SourceOfTruth<T, RailApiData, RailDefinition> =
        SourceOfTruth.of(
            reader = { input ->
                lazyLoad.run { loader ->
                    railDatabaseDataSource
                        .get(
                            id = input.id.value,
                            pageId = extractPageId(input).orEmpty()
                        )
                        .map {
                            // The mapper data and the flags are fetched again for each database
                            // emission. A change to a flag or to the fast-refresh cooldown config
                            // shows up on the next emission, not only when the store is built.
                            it.mapFirstRail(
                                loader,
                                ratingMapperDataProvider.provide(),
                                availabilityMapperDataProvider.createAvailabilityMapperData(),
                                tuneInBadgeMapperDataProvider.createTuneInBadgeMapperData(),
                                featureFlags.isEnabled(FeatureFlag.MedalStandings),
                                featureFlags.isEnabled(FeatureFlag.BrameVanWithEditorialTiles),
                                featureFlags.isEnabled(FeatureFlag.FastRailRefresh),
                                configs.get().browse.fastRefreshCooldown(),
                                featureFlags.isEnabled(FeatureFlag.SampleContent)
                            )
                        }
                }
            },
            writer = { id, response ->
                response.rail.toEntity(
                    extractPageId(id),
                    null
                )?.let { railEntity ->
                    railDatabaseDataSource.saveRail(
                        rail = railEntity,
                        tiles = response.tiles
                            .mapNotNull { it.toTileModel() },
                        stubTiles = response.tileIds
                            .map { TileStubEntity(it) }
                    )
                }
            }
        )

    /**
     * A GetRailInput always gives null here. The reader turns that into an empty page id with
     * orEmpty, while the writer passes the null as it is to toEntity.
     */
    private fun extractPageId(input: RailInput): String? = when (input) {
        is RefreshRailInput -> input.pageId?.value
        else -> null
    }

    /**
     * This when has no else branch, so adding a BrowseLayout value stops it compiling until that
     * value is mapped.
     */
    private fun BrowseLayout.toRailType(): RailMode = when (this) {
        BrowseLayout.Rail -> RailMode.Rail
        BrowseLayout.Grid -> RailMode.Grid
        BrowseLayout.Search -> RailMode.Search
    }
}
