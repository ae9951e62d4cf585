/*
 * Serves browse pages, rails and tiles by two routes: Store streams for whole pages, which drop
 * loading states and become Result values, and database observers that rebuild a page with
 * mapBrowsePage on every emission and then pick out its first rail or tile. The database observers
 * run inside lazyLoadLoader.run, so the mapper gets the loader passed to that lambda. Clearing
 * caches goes to the Store clear calls, while staleness and refresh work is handed to the two data
 * sources. Apart from the injected collaborators, the repository keeps no state of its own.
 */
package com.dortano.feature.browse.repository

import app.catalog.model.ActionsMenuTileWithRenderHint
import app.catalog.model.CatalogueLinkRail
import app.catalog.model.CollectionRail
import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.Group
import app.catalog.model.PageAndRailRenderHint
import app.catalog.model.RailDefinition
import app.catalog.model.RailWithRenderHint
import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.LazyLoad
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import com.dortano.feature.browse.GetPageInput
import com.dortano.feature.browse.GetRailInput
import com.dortano.feature.browse.GetTileInput
import com.dortano.feature.browse.RefreshPageInput
import com.dortano.feature.browse.db.datasource.PageRailTileDataSource
import com.dortano.feature.browse.db.datasource.RefreshPolicyDataSource
import com.dortano.feature.browse.mapper.data.AvailabilityMapperDataFactory
import com.dortano.feature.browse.mapper.data.RatingMapperDataProvider
import com.dortano.feature.browse.mapper.data.TuneInBadgeMapperDataFactory
import provider.ConfigsProvider
import app.features.FeatureFlag
import app.features.FeatureFlags
import java.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import app.mapper4.mapBrowsePage
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest
import common.result.Result

/**
 * Its only state is the injected stores, data sources, mapper data providers, flags and configs.
 * Each call builds its result from these.
 */
public class PageRepositoryImpl internal constructor(
    getPageStore: Store<GetPageInput, ContentItem>,
    getRailStore: Store<GetRailInput, RailDefinition>,
    getTilesStore: Store<GetTileInput, List<Content>>,
    refreshPageStore: Store<RefreshPageInput, ContentItem>,
    pageDatabaseDataSource: PageRailTileDataSource,
    refreshPolicyDatabaseDataSource: RefreshPolicyDataSource,
    lazyLoad: LazyLoad<Content>,
    ratingMapperDataProvider: RatingMapperDataProvider,
    availabilityMapperDataProvider: AvailabilityMapperDataFactory,
    tuneInBadgeMapperDataProvider: TuneInBadgeMapperDataFactory,
    featureFlags: FeatureFlags,
    configs: ConfigsProvider,
) : PageRepository {
    /**
     * Each constructor parameter is kept in a private field of the same type. No field is
     * reassigned after construction.
     */
    private val pageStore: Store<GetPageInput, ContentItem> = getPageStore
    private val railStore: Store<GetRailInput, RailDefinition> = getRailStore
    private val tilesStore: Store<GetTileInput, List<Content>> = getTilesStore
    private val refreshPageStore: Store<RefreshPageInput, ContentItem> = refreshPageStore
    private val pageDatabase: PageRailTileDataSource = pageDatabaseDataSource
    private val refreshPolicyDatabase: RefreshPolicyDataSource = refreshPolicyDatabaseDataSource
    private val lazyLoadLoader: LazyLoad<Content> = lazyLoad
    private val ratingMapperData = ratingMapperDataProvider
    private val availabilityMapperData = availabilityMapperDataProvider
    private val tuneInBadgeMapperData = tuneInBadgeMapperDataProvider
    private val featureFlagsProvider = featureFlags
    private val configsProvider = configs

    /**
     * Clears the page, rail and tile read stores in that order; refreshPageStore is not cleared
     * here.
     */
    override suspend fun clearAllPages() {
        pageStore.clear()
        railStore.clear()
        tilesStore.clear()
    }

    /** Clears the page store alone. */
    override suspend fun clearPageCache() {
        pageStore.clear()
    }

    /**
     * Hands the data source a fixed interval of seven days; deciding which pages count as stale,
     * and what happens to them, is done there.
     */
    override suspend fun clearStalePages() =
        pageDatabase.setRefreshInterval(Duration.ofDays(7))

    /**
     * This should emit the rail cached in the database, together with its page render hint.
     */
    override fun observeRail(railId: String, pageId: String): Flow<Result<RailWithRenderHint?, Throwable>> {
        // Only the first entry of each emitted map is mapped. An empty map becomes a Failure
        // emission rather than ending the flow, so observers keep getting later database changes.
        return lazyLoadLoader.run { lazyLoader ->
            pageDatabase.getRailTiles(railId, pageId).map { railAndContentM ->
                val currentRail = railAndContentM.entries.firstOrNull()
                if (currentRail == null) {
                    Result.Failure(Exception("There was an error trying to fetch rail with renderHint"))
                } else {
                    // The mapping inputs, feature flags and refresh cooldown, are read again for
                    // each database emission, so a flag change shows up on the next emission.
                    val page = mapBrowsePage(
                        currentRail.key,
                        currentRail.value,
                        lazyLoader,
                        ratingMapperData.provide(),
                        availabilityMapperData.createAvailabilityMapperData(),
                        tuneInBadgeMapperData.createTuneInBadgeMapperData(),
                        featureFlagsProvider.isEnabled(FeatureFlag.MedalStandings),
                        featureFlagsProvider.isEnabled(FeatureFlag.BrameVanWithEditorialTiles),
                        featureFlagsProvider.isEnabled(FeatureFlag.FastRailRefresh),
                        configsProvider.get().browse.fastRefreshCooldown(),
                        featureFlagsProvider.isEnabled(FeatureFlag.SampleContent),
                    )
                    // Only the first rail of the mapped group is taken; a null page gives no rail.
                    val rail = when (page) {
                        is Group -> page.rails.firstOrNull()
                        null -> null
                    }

                    // A page that maps to a group with no rails is reported with the same Failure
                    // as an empty database result, so callers cannot tell the two apart.
                    if (rail == null) {
                        Result.Failure(Exception("There was an error trying to fetch rail with renderHint"))
                    } else {
                        // The page render hint is optional: a group without metadata or hint still
                        // gives a Success, with a null hint beside the rail.
                        val pageAndRailRenderHints = (page as? Group)?.metadata?.renderHint
                        Result.Success(RailWithRenderHint(pageAndRailRenderHints, rail))
                    }
                }
            }
        }
    }

    /**
     * This should emit the first tile of the rail cached in the database, with the page and rail render hints.
     */
    override fun observeTile(
        tileId: String,
        railId: String,
        pageId: String,
    ): Flow<Result<ActionsMenuTileWithRenderHint?, Throwable>> =
        lazyLoadLoader.run { lazyLoader ->
            pageDatabase.getPageRailTiles(tileId, railId, pageId).map { pageRailTiles ->
                val pageRailTile = pageRailTiles.entries.firstOrNull()

                // The same per-emission handling as observeRail applies: an empty map gives a
                // Failure, and any other map is rebuilt from its first entry with the flags and
                // cooldown read again.
                if (pageRailTile == null) {
                    Result.Failure(Exception("There was an error trying to fetch tile with renderHint"))
                } else {
                    val page = mapBrowsePage(
                        pageRailTile.key,
                        pageRailTile.value,
                        lazyLoader,
                        ratingMapperData.provide(),
                        availabilityMapperData.createAvailabilityMapperData(),
                        tuneInBadgeMapperData.createTuneInBadgeMapperData(),
                        featureFlagsProvider.isEnabled(FeatureFlag.MedalStandings),
                        featureFlagsProvider.isEnabled(FeatureFlag.BrameVanWithEditorialTiles),
                        featureFlagsProvider.isEnabled(FeatureFlag.FastRailRefresh),
                        configsProvider.get().browse.fastRefreshCooldown(),
                        featureFlagsProvider.isEnabled(FeatureFlag.SampleContent),
                    )
                    // Picks the first rail of the mapped group, or null when the page maps to
                    // null.
                    val rail = when (page) {
                        is Group -> page.rails.firstOrNull()
                        null -> null
                    }

                    // A catalogue link rail or a missing rail yields no tile. For a collection
                    // rail only the first tile counts, and only when it is already a LoadedItem; a
                    // first tile that is not loaded also gives a null tile.
                    val content = when (rail) {
                        is CatalogueLinkRail,
                        null,
                            -> null

                        is CollectionRail -> (rail.tiles.firstOrNull() as? LazyItem.LoadedItem<Content>)?.value
                    }

                    // Unlike observeRail, a missing rail or tile here still emits a Success, with
                    // the CTA set keys and tile all null.
                    val railContextMenuCtaSetKey = rail?.metadata?.renderHint?.contextMenuCtaSet
                    val pageAndRailRenderHints = (page as? Group)?.metadata?.renderHint
                    Result.Success(
                        ActionsMenuTileWithRenderHint(
                            pageContextMenuCtaSetKey = pageAndRailRenderHints?.contextMenuCtaSet,
                            railContextMenuCtaSetKey = railContextMenuCtaSetKey,
                            tile = content,
                        ),
                    )
                }
            }
        }

    /**
     * Reads render hints straight from the database rows without mapBrowsePage, so the lambda's
     * loader is not used and this flow never emits a Failure.
     */
    override fun observePageRail(pageId: String, railId: String): Flow<Result<PageAndRailRenderHint, Throwable>> =
        lazyLoadLoader.run {
            pageDatabase
                .getPageRails(pageId, railId)
                .map { pageRails ->
                    val currentPageRail = pageRails.entries.firstOrNull()
                    // An empty map makes both keys null; for example, a page row with no rails
                    // gives the page CTA set key and a null rail key.
                    val pageContextMenuCtaSetKey = currentPageRail?.key?.renderHint?.contextMenuCtaSet
                    // Only the first rail in the entry's list supplies the rail CTA set key; any
                    // further rails are ignored.
                    val railContextMenuCtaSetKey = currentPageRail?.value?.firstOrNull()?.renderHint?.contextMenuCtaSet
                    Result.Success(
                        PageAndRailRenderHint(
                            pageRenderHint = pageContextMenuCtaSetKey,
                            railRenderHint = railContextMenuCtaSetKey,
                        ),
                    )
                }
        }

    /**
     * Nothing is deleted here; the page is only marked stale in the refresh policy data source.
     */
    override suspend fun clearPage(pageId: String) {
        refreshPolicyDatabase.markPageAsStaled(pageId = pageId)
    }

    /**
     * Get a page with a stream of objects of ContentItem types.
     * Loading states are not emitted, only the error and success states.
     */
    override fun observePage(request: StoreReadRequest<GetPageInput>): Flow<Result<ContentItem, Throwable>> {
        // Loading states are filtered out before the conversion to Result, and
        // distinctUntilChanged then drops a result equal to the one just emitted, so an unchanged
        // page is not sent twice in a row.
        return pageStore
            .stream(request)
            .filterLoading()
            .toResult()
            .distinctUntilChanged()
    }

    /**
     * Only the refresh policy data source is touched; the page Store and its cached entry are left
     * as they are.
     */
    override suspend fun fetchPage(pageId: String) {
        refreshPolicyDatabase.refreshPageData(pageId = pageId)
    }

    /**
     * Marks every rail of the page stale, which is a different call from refreshPageData in
     * fetchPage.
     */
    override suspend fun evictPage(pageId: String) =
        refreshPolicyDatabase.refreshRail(pageId = pageId)

    /**
     * Fetch a complete page for [request], returning the first result that is not a loading state.
     */
    override suspend fun refreshPage(request: StoreReadRequest<RefreshPageInput>): Result<ContentItem, Throwable> =
        refreshPageStore
            .stream(request)
            .filterLoading()
            .toResult()
            .first()
}
