/*
 * Serves browse rails in two ways: Store5 stores handle keyed reads and forced refreshes, and
 * database data sources supply cached rail rows that are mapped into RailDefinition values.
 * Invalidation methods only change refresh-policy or tile rows and emit nothing themselves.
 * Database observers run inside lazyLoad and map every emission with freshly read rating,
 * availability and tune-in badge data, feature flags and config. A rail that maps to null becomes
 * a Failure carrying a NoSuchElementException.
 */
package com.dortano.feature.browse.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.lazyload.LazyLoad
import com.dortano.core.lazyload.LazyLoader
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import com.dortano.feature.browse.GetRailInput
import com.dortano.feature.browse.RefreshRailInput
import com.dortano.feature.browse.db.datasource.RailTileDataSource
import com.dortano.feature.browse.db.datasource.RefreshPolicyDataSource
import com.dortano.feature.browse.mapper.data.AvailabilityMapperDataFactory
import com.dortano.feature.browse.mapper.data.RatingMapperDataProvider
import com.dortano.feature.browse.mapper.data.TuneInBadgeMapperDataFactory
import app.catalog.model.Content
import app.catalog.model.LinkType
import app.catalog.model.PageAndRailRenderHint
import app.catalog.model.RailDefinition
import config.ConfigProvider
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.fetchable.RailFetchableEntity
import app.fetchable.TileFetchableEntity
import app.mapper4.mapFirstRail
import app.mapper4.mapRail
import common.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest

/**
 * Implements RailRepository by delegating to two stores and two database data sources, and keeps
 * no mutable state of its own.
 */
@Instrumented
internal class RailRepositoryImpl(
    private val getRailStore: Store<GetRailInput, RailDefinition>,
    private val railDatabaseDataSource: RailTileDataSource,
    private val refreshRailStore: Store<RefreshRailInput, RailDefinition>,
    private val lazyLoad: LazyLoad<Content>,
    private val ratingMapperDataProvider: RatingMapperDataProvider,
    private val availabilityMapperDataProvider: AvailabilityMapperDataFactory,
    private val tuneInBadgeMapperDataProvider: TuneInBadgeMapperDataFactory,
    private val refreshPolicyDatabaseDataSource: RefreshPolicyDataSource,
    private val featureFlags: FeatureFlags,
    private val configs: ConfigProvider
) : RailRepository {

    /**
     * Removes only this rail's refresh policy; tile rows for the rail are left as they are.
     */
    override suspend fun clearRail(railId: String) {
        refreshPolicyDatabaseDataSource.removeRailRefreshPolicy(railId)
    }

    /**
     * Clears page records through the refresh-policy source only; no tile data is touched here.
     */
    override suspend fun clearAllRails() {
        refreshPolicyDatabaseDataSource.removePages()
    }

    /**
     * Makes no store or network call: it only marks the rail's refresh policy as staled and
     * returns straight away.
     */
    override suspend fun fetchRail(railId: String) {
        refreshPolicyDatabaseDataSource.markRailAsStaled(railId)
    }

    /**
     * Deletes the tile from the rail in the database; nothing is written in its place.
     */
    override suspend fun updateTileInRail(tileId: String, railId: String) {
        railDatabaseDataSource.deleteTileFromRail(tileId, railId)
    }

    /**
     * The stream stays open, and distinctUntilChanged drops a Result equal to the one just
     * emitted, so collectors only see real changes.
     */
    override fun observeRailRequest(
        request: StoreReadRequest<GetRailInput>
    ): Flow<Result<RailDefinition, Throwable>> =
        getRailStore.stream(request).filterLoading().toResult().distinctUntilChanged()

    /**
     * The fresh request asks the store to fetch rather than serve its cache, and first() suspends
     * until one value passes filterLoading, then cancels the stream; if the stream ends with no
     * value, first() throws NoSuchElementException.
     */
    override suspend fun refreshRail(input: RefreshRailInput): Result<RailDefinition, Throwable> =
        refreshRailStore.stream(StoreReadRequest.fresh(input)).filterLoading().toResult().first()

    /**
     * Reads only the rail row, with no tiles, and a null pageId is passed to the query as an empty
     * string.
     */
    override fun refreshRailById(
        id: RailDefinition.ContentId,
        pageId: String?
    ): Flow<Result<RailDefinition, Throwable>> = lazyLoad.run { lazyLoader ->
        railDatabaseDataSource.getRail(id.value, pageId = pageId ?: "")
            .mapCachedRailWithoutTiles(
                lazyLoader,
                NoSuchElementException("Rail $id not found in DB")
            )
    }

    /**
     * Unlike refreshRailById, this reads the rail together with its tiles, keyed by rail and page.
     */
    override fun observeRailById(
        id: RailDefinition.ContentId,
        pageId: String?
    ): Flow<Result<RailDefinition, Throwable>> = lazyLoad.run { lazyLoader ->
        railDatabaseDataSource.get(id.value, pageId = pageId ?: "")
            .mapCachedRail(lazyLoader, NoSuchElementException("Rail $id not found in DB"))
    }

    /**
     * Looks up by link id alone, with no page id in the query.
     */
    override fun observeRailLink(
        linkId: LinkType
    ): Flow<Result<RailDefinition, Throwable>> = lazyLoad.run { lazyLoader ->
        railDatabaseDataSource.getRailTilesByLink(linkId = linkId.value)
            .mapCachedRail(
                lazyLoader,
                NoSuchElementException("Rail with ${linkId.value} linkId not found in DB")
            )
    }

    /**
     * Never emits a Failure: each title emission is wrapped in Success, with a null page render
     * hint and the title as the rail render hint.
     */
    override fun observeRailPage(
        railId: String,
        pageId: String
    ): Flow<Result<PageAndRailRenderHint, Throwable>> = lazyLoad.run { _ ->
        railDatabaseDataSource.getRailTitle(railId, pageId ?: "").map {
            Result.Success(
                PageAndRailRenderHint(
                    pageRenderHint = null,
                    railRenderHint = it
                )
            )
        }
    }

    /**
     * Provider data, flags and the cooldown config are read again for each database emission, so a
     * change to them shows up on the next emission and does not trigger one.
     */
    private fun Flow<Map<RailFetchableEntity, List<TileFetchableEntity>>>.mapCachedRail(
        lazyLoader: LazyLoader<Content>,
        failureException: RuntimeException
    ): Flow<Result<RailDefinition, Throwable>> = this.map { tiles ->
        tiles.mapFirstRail(
            lazyLoader,
            ratingMapperDataProvider.provide(),
            availabilityMapperDataProvider.createAvailabilityMapperData(),
            tuneInBadgeMapperDataProvider.createTuneInBadgeMapperData(),
            featureFlags.isEnabled(FeatureFlag.MedalStandings),
            featureFlags.isEnabled(
                FeatureFlag.BrameVanWithEditorialTiles
            ),
            featureFlags.isEnabled(FeatureFlag.FastRailRefresh),
            configs.get().browse.fastRefreshCooldown(),
            featureFlags.isEnabled(FeatureFlag.SampleContent)
        )
    }
        // A rail that could not be mapped is reported with the given failure
        .map { rail -> if (rail == null) Result.Failure(failureException) else Result.Success(rail) }

    /**
     * A null entity short-circuits the ?. call to null, which the following map turns into the
     * given failure; a rail that is found is mapped with an empty tile list.
     */
    private fun Flow<RailFetchableEntity?>.mapCachedRailWithoutTiles(
        lazyLoader: LazyLoader<Content>,
        failureException: RuntimeException
    ): Flow<Result<RailDefinition, Throwable>> = this.map {
        it?.mapRail(
            emptyList(),
            lazyLoader,
            ratingMapperDataProvider.provide(),
            availabilityMapperDataProvider.createAvailabilityMapperData(),
            tuneInBadgeMapperDataProvider.createTuneInBadgeMapperData(),
            featureFlags.isEnabled(FeatureFlag.MedalStandings),
            featureFlags.isEnabled(
                FeatureFlag.BrameVanWithEditorialTiles
            ),
            featureFlags.isEnabled(FeatureFlag.FastRailRefresh),
            configs.get().browse.fastRefreshCooldown(),
            featureFlags.isEnabled(FeatureFlag.SampleContent)
        )
    }
        // A missing rail is reported with the given failure
        .map { rail -> if (rail == null) Result.Failure(failureException) else Result.Success(rail) }
}
