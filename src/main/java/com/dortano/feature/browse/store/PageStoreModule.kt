/*
 * Builds the Store5 stores that load browse pages from the network, save them through a page
 * database data source and read them back as ContentItem flows. Each fetcher calls the network
 * repository and passes its result through BrowseApiHandler.handlePageResponse; the returned data
 * goes to a shared source-of-truth writer, and readers observe the database by page id. The
 * get-page store puts a 24-hour, 100-entry memory cache in front of that path. The refresh store
 * fetches by URL with the memory cache disabled, but writes to the same database rows keyed by
 * page id.
 */
package com.dortano.feature.browse.store

import app.catalog.model.Content
import app.catalog.model.ContentItem
import com.dortano.core.lazyload.LazyLoad
import com.dortano.feature.browse.GetPageInput
import com.dortano.feature.browse.PageInput
import com.dortano.feature.browse.RefreshPageInput
import com.dortano.feature.browse.db.datasource.PageRailTileDataSource
import com.dortano.feature.browse.mapper.data.AvailabilityMapperDataFactory
import com.dortano.feature.browse.mapper.data.RatingMapperDataProvider
import com.dortano.feature.browse.mapper.data.TuneInBadgeMapperDataFactory
import com.dortano.feature.browse.repository.BrowseApiHandler
import com.dortano.feature.browse.repository.PageApiData
import provider.ConfigsProvider
import browse.db.entity.TileStubEntity
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.mapper4.mapBrowsePage
import app.mapper4.mapContainer
import app.mapper4.toEntity
import app.mapper4.toTileEntityFromRow
import app.mapper4.toTileModel
import app.browse.BrowseRepository
import org.mobilenativefoundation.store.cache5.Cache
import org.mobilenativefoundation.store.cache5.CacheBuilder
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import kotlin.time.Duration.Companion.hours

internal class PageStoreModule {

    /**
     * Entries expire 24 hours after they are written, not after last access, and the cache holds
     * at most 100 entries; provideGetPageStore takes a cache of this type.
     */
    fun providePageMemoryCache(): Cache<GetPageInput, ContentItem> {
        return CacheBuilder<GetPageInput, ContentItem>()
            .expireAfterWrite(STALE_TIME)
            .maximumSize(MAX_CACHE_SIZE)
            .build()
    }

    /**
     * Generic over PageInput so the get and refresh stores share one reader and writer. The writer
     * saves nothing when mapContainer returns null. deleteAll clears the whole data source, not
     * only the rows for one input.
     */
    private fun <T : PageInput> getSourceOfTruth(
        lazyLoad: LazyLoad<Content>,
        pageDatabaseDataSource: PageRailTileDataSource,
        ratingMapperDataProvider: RatingMapperDataProvider,
        availabilityMapperDataProvider: AvailabilityMapperDataFactory,
        tuneInBadgeMapperDataProvider: TuneInBadgeMapperDataFactory,
        featureFlags: FeatureFlags,
        configs: ConfigsProvider,
    ): SourceOfTruth<T, PageApiData, ContentItem> = SourceOfTruth.of(
        reader = { input: T ->
            lazyLoadPage(
                lazyLoad = lazyLoad,
                pageDatabaseDataSource = pageDatabaseDataSource,
                ratingMapperDataProvider = ratingMapperDataProvider,
                availabilityMapperDataProvider = availabilityMapperDataProvider,
                tuneInBadgeMapperDataProvider = tuneInBadgeMapperDataProvider,
                featureFlags = featureFlags,
                configs = configs,
                input = input,
            )
        },
        writer = { input, page ->
            mapContainer(page.page)?.let { pageEntity ->
                val rails = page.rails.mapNotNull { it.toEntity(input.id.value, null) }
                // The same tile list is mapped twice: once into tile models and once into row
                // entities keyed by each tile's own id; tiles that map to null are dropped from
                // each list.
                val tiles = page.tiles.mapNotNull { it.toTileModel() }
                val tileLiveTunners = page.tiles.mapNotNull { it.toTileEntityFromRow(it.id) }

                // Each id in tileIds becomes a stub entity that holds only that id.
                val emptyTileRows = page.tileIds.map {
                    TileStubEntity(it)
                }

                // All five lists are passed to one savePage call together with the page entity.
                pageDatabaseDataSource.savePage(pageEntity, rails, tiles, tileLiveTunners, emptyTileRows)
            }
        },
        deleteAll = {
            pageDatabaseDataSource.clearAll()
        },
    )

    /**
     * Observes the database by page id inside lazyLoad.run, which supplies the lazyLoader passed
     * to the mapper. An empty row map emits null, so the store sees no stored value for that page.
     * Feature flags, the cooldown config and the mapper data providers are read again on every
     * database emission, so their current values apply each time the data changes.
     */
    private fun lazyLoadPage(
        lazyLoad: LazyLoad<Content>,
        pageDatabaseDataSource: PageRailTileDataSource,
        ratingMapperDataProvider: RatingMapperDataProvider,
        availabilityMapperDataProvider: AvailabilityMapperDataFactory,
        tuneInBadgeMapperDataProvider: TuneInBadgeMapperDataFactory,
        featureFlags: FeatureFlags,
        configs: ConfigsProvider,
        input: PageInput,
    ): Flow<ContentItem?> = lazyLoad.run { lazyLoader ->
        pageDatabaseDataSource.get(id = input.id.value).map { rowMap ->
            // Only the first row of the page result is mapped
            val entry = rowMap.entries.firstOrNull()
            // Arguments are positional, so their order must match mapBrowsePage's parameter list:
            // row, its value, loader, three mapper data objects, three flags, the cooldown and the
            // last flag.
            entry?.key?.let { row ->
                mapBrowsePage(
                    row,
                    entry.value,
                    lazyLoader,
                    ratingMapperDataProvider.provide(),
                    availabilityMapperDataProvider.createAvailabilityMapperData(),
                    tuneInBadgeMapperDataProvider.createTuneInBadgeMapperData(),
                    featureFlags.isEnabled(FeatureFlag.MedalStandings),
                    featureFlags.isEnabled(FeatureFlag.BrameVanWithEditorialTiles),
                    featureFlags.isEnabled(FeatureFlag.FastRailRefresh),
                    configs.get().browse.fastRefreshCooldown(),
                    featureFlags.isEnabled(FeatureFlag.SampleContent),
                )
            }
        }
    }

    /**
     * Reads go first to the memory cache, then to the source of truth, with the fetcher loading
     * the page by its id using the input's segment and activity values.
     */
    fun provideGetPageStore(
        scope: CoroutineScope,
        browseApiHandler: BrowseApiHandler,
        networkDataSource: BrowseRepository,
        pageDatabaseDataSource: PageRailTileDataSource,
        lazyLoad: LazyLoad<Content>,
        ratingMapperDataProvider: RatingMapperDataProvider,
        availabilityMapperDataProvider: AvailabilityMapperDataFactory,
        tuneInBadgeMapperDataProvider: TuneInBadgeMapperDataFactory,
        pageMemoryCache: Cache<GetPageInput, ContentItem>,
        featureFlags: FeatureFlags,
        configs: ConfigsProvider,
    ): Store<GetPageInput, ContentItem> = StoreBuilder.from(
        fetcher = Fetcher.ofResult { input: GetPageInput ->
            val result = networkDataSource.fetchPageById(
                discoveryContentSegments = input.discoveryContentSegments,
                playOutContentSegments = input.playOutContentSegments,
                accountSegments = input.accountSegments,
                ongoingPersonaActivities = input.ongoingPersonaActivities,
                pageId = input.id.value,
            )
            // The handler turns the raw network result into the fetcher result for this page id;
            // its data is what the writer receives as page.
            browseApiHandler.handlePageResponse(input.id, result)
        },
        sourceOfTruth = getSourceOfTruth(
            lazyLoad = lazyLoad,
            pageDatabaseDataSource = pageDatabaseDataSource,
            ratingMapperDataProvider = ratingMapperDataProvider,
            availabilityMapperDataProvider = availabilityMapperDataProvider,
            tuneInBadgeMapperDataProvider = tuneInBadgeMapperDataProvider,
            featureFlags = featureFlags,
            configs = configs,
        ),
        memoryCache = pageMemoryCache,
    ).scope(scope)
        .build()

    /**
     * Fetches by input.url instead of page id, and disableCache means no memory cache is kept, so
     * reads go to the source of truth and fetcher. Writes still use input.id, so they land in the
     * same database rows that the get-page store reads.
     */
    fun provideRefreshPageStore(
        scope: CoroutineScope,
        browseApiHandler: BrowseApiHandler,
        networkDataSource: BrowseRepository,
        pageDatabaseDataSource: PageRailTileDataSource,
        lazyLoad: LazyLoad<Content>,
        ratingMapperDataProvider: RatingMapperDataProvider,
        availabilityMapperDataProvider: AvailabilityMapperDataFactory,
        tuneInBadgeMapperDataProvider: TuneInBadgeMapperDataFactory,
        featureFlags: FeatureFlags,
        configs: ConfigsProvider,
    ): Store<RefreshPageInput, ContentItem> = StoreBuilder.from(
        fetcher = Fetcher.ofResult { input: RefreshPageInput ->
            val result = networkDataSource.fetchBrowsePage(
                url = input.url,
                discoveryContentSegments = input.discoveryContentSegments,
                ongoingPersonaActivities = input.ongoingPersonaActivities,
                playOutContentSegments = input.playOutContentSegments,
                accountSegments = input.accountSegments,
            )
            // Keyed by input.id, not the URL, so the response is handled the same way as a
            // get-page response for that page.
            browseApiHandler.handlePageResponse(input.id, result)
        },
        sourceOfTruth = getSourceOfTruth(
            lazyLoad = lazyLoad,
            pageDatabaseDataSource = pageDatabaseDataSource,
            ratingMapperDataProvider = ratingMapperDataProvider,
            availabilityMapperDataProvider = availabilityMapperDataProvider,
            tuneInBadgeMapperDataProvider = tuneInBadgeMapperDataProvider,
            featureFlags = featureFlags,
            configs = configs,
        ),
    ).scope(scope)
        .disableCache()
        .build()

    companion object {
        // Maximum number of entries kept in the page memory cache.
        private val MAX_CACHE_SIZE = 100L
        // Time after a write before a cached page entry expires.
        private val STALE_TIME = 24.hours
    }
}
