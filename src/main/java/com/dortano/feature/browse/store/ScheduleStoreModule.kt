/*
 * Builds three Store5 stores that load browse schedule data. Each store wraps a Fetcher that calls
 * BrowseRepository and passes the raw response, with the schedule id, to BrowseApiHandler. The get
 * and refresh stores share one SourceOfTruth. It writes the handled ScheduleApiData into
 * LookaheadDataSource and reads it back as a Flow of Schedule, mapped inside a LazyLoad<Content>
 * loader using feature flags and config values. The window store has no source of truth and turns
 * off the memory cache, so it returns ScheduleInfo straight from the fetch. Callers supply the
 * CoroutineScope each store runs in.
 */
package com.dortano.feature.browse.store

import app.browse.BrowseRepository
import app.catalog.model.Content
import app.catalog.model.Schedule
import app.catalog.model.ScheduleInfo
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.mapper4.toLookaheadDto
import app.mapper4.toLookaheadModel
import app.mapper4.mapFirstRail
import app.mapper4.toEntity
import app.mapper4.toTileModel
import app.provider.Provider
import browse.db.entity.TileStubEntity
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.lazyload.LazyLoad
import com.dortano.feature.browse.GetScheduleInput
import com.dortano.feature.browse.GetScheduleWindowInput
import com.dortano.feature.browse.RefreshScheduleInput
import com.dortano.feature.browse.ScheduleInput
import com.dortano.feature.browse.db.datasource.LookaheadDataSource
import com.dortano.feature.browse.mapper.data.AvailabilityMapperDataFactory
import com.dortano.feature.browse.mapper.data.RatingMapperDataProvider
import com.dortano.feature.browse.mapper.data.TuneInBadgeMapperDataFactory
import com.dortano.feature.browse.repository.BrowseApiHandler
import com.dortano.feature.browse.repository.ScheduleApiData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import java.time.Instant
import java.time.ZoneOffset

/**
 * Holds no state: each provide method builds a new Store from the arguments it is given, so two
 * calls produce two independent stores.
 */
@Instrumented
internal class ScheduleStoreModule {
    /**
     * Fetches the schedule for the input's displayStart to displayEnd range and persists it
     * through sourceOfTruth. Callers observe the database flow, not the fetch result, so a
     * response whose rail fails toEntity writes nothing.
     */
    fun provideGetScheduleStore(
        scope: CoroutineScope,
        browseApiHandler: BrowseApiHandler,
        networkDataSource: BrowseRepository,
        scheduleDatabaseDataSource: LookaheadDataSource,
        lazyLoad: LazyLoad<Content>,
        ratingMapperDataProvider: RatingMapperDataProvider,
        availabilityMapperDataProvider: AvailabilityMapperDataFactory,
        tuneInBadgeMapperDataProvider: TuneInBadgeMapperDataFactory,
        featureFlags: FeatureFlags,
        configs: Provider,
    ): Store<GetScheduleInput, Schedule> {
        // Unlike the other two stores, this one keeps the in-memory cache, so repeated reads with
        // an equal GetScheduleInput can be answered from memory.
        return StoreBuilder
            .from(
                fetcher =
                    Fetcher.ofResult { input: GetScheduleInput ->
                        browseApiHandler.handleScheduleResponse(
                            input.id.value,
                            networkDataSource.fetchSchedule(
                                scheduleId = input.id.value,
                                discoveryContentSegments = input.discoveryContentSegments,
                                playOutContentSegments = input.playOutContentSegments,
                                accountSegments = input.accountSegments,
                                startTime = input.displayStart,
                                endTime = input.displayEnd,
                            ),
                        )
                    },
                sourceOfTruth =
                    sourceOfTruth(
                        scheduleDatabaseDataSource = scheduleDatabaseDataSource,
                        lazyLoad = lazyLoad,
                        ratingMapperDataProvider = ratingMapperDataProvider,
                        availabilityMapperDataProvider = availabilityMapperDataProvider,
                        tuneInBadgeMapperDataProvider = tuneInBadgeMapperDataProvider,
                        featureFlags = featureFlags,
                        configs = configs,
                    ),
            ).scope(scope).build()
    }

    /**
     * Sends null startTime and endTime, so no display range is requested, and turns the whole
     * response into ScheduleInfo through handleScheduleWindowResponse.
     */
    fun provideGetScheduleWindowStore(
        scope: CoroutineScope,
        browseApiHandler: BrowseApiHandler,
        networkDataSource: BrowseRepository,
    ): Store<GetScheduleWindowInput, ScheduleInfo> {
        // With no source of truth and the memory cache disabled, nothing is kept between requests,
        // so each read has to reach the fetcher.
        return StoreBuilder
            .from(
                fetcher =
                    Fetcher.ofResult { input: GetScheduleWindowInput ->
                        browseApiHandler.handleScheduleWindowResponse(
                            input.id.value,
                            networkDataSource.fetchSchedule(
                                scheduleId = input.id.value,
                                discoveryContentSegments = input.discoveryContentSegments,
                                playOutContentSegments = input.playOutContentSegments,
                                accountSegments = input.accountSegments,
                                startTime = null,
                                endTime = null,
                            ),
                        )
                    },
            ).disableCache()
            .scope(scope)
            .build()
    }

    /**
     * Loads from input.url through fetchCollection and sends no time range, but writes through the
     * same sourceOfTruth. Its results therefore land in the LookaheadDataSource that the get store
     * reads, and the reader still keys on the input's displayStart.
     */
    fun provideRefreshScheduleStore(
        scope: CoroutineScope,
        browseApiHandler: BrowseApiHandler,
        networkDataSource: BrowseRepository,
        scheduleDatabaseDataSource: LookaheadDataSource,
        lazyLoad: LazyLoad<Content>,
        ratingMapperDataProvider: RatingMapperDataProvider,
        availabilityMapperDataProvider: AvailabilityMapperDataFactory,
        tuneInBadgeMapperDataProvider: TuneInBadgeMapperDataFactory,
        featureFlags: FeatureFlags,
        configs: Provider,
    ): Store<RefreshScheduleInput, Schedule> {
        // With the memory cache disabled, refreshed results are not served from memory and come
        // back only through the database reader.
        return StoreBuilder
            .from(
                fetcher =
                    Fetcher.ofResult { input: RefreshScheduleInput ->
                        browseApiHandler.handleScheduleResponse(
                            input.id.value,
                            networkDataSource.fetchCollection(
                                url = input.url,
                                discoveryContentSegments = input.discoveryContentSegments,
                                playOutContentSegments = input.playOutContentSegments,
                                accountSegments = input.accountSegments,
                            ),
                        )
                    },
                sourceOfTruth =
                    sourceOfTruth(
                        scheduleDatabaseDataSource = scheduleDatabaseDataSource,
                        lazyLoad = lazyLoad,
                        ratingMapperDataProvider = ratingMapperDataProvider,
                        availabilityMapperDataProvider = availabilityMapperDataProvider,
                        tuneInBadgeMapperDataProvider = tuneInBadgeMapperDataProvider,
                        featureFlags = featureFlags,
                        configs = configs,
                    ),
            ).scope(scope).disableCache().build()
    }

    /**
     * Generic over the input type so the get and refresh stores can share it. The writer converts
     * the rail with a null first argument and the display start instant, and skips the whole save
     * when toEntity returns null.
     */
    private fun <T : ScheduleInput> sourceOfTruth(
        scheduleDatabaseDataSource: LookaheadDataSource,
        lazyLoad: LazyLoad<Content>,
        ratingMapperDataProvider: RatingMapperDataProvider,
        availabilityMapperDataProvider: AvailabilityMapperDataFactory,
        tuneInBadgeMapperDataProvider: TuneInBadgeMapperDataFactory,
        featureFlags: FeatureFlags,
        configs: Provider,
    ) = SourceOfTruth.of<T, ScheduleApiData, Schedule>(
        reader = { input ->
            createSourceOfTruthFlow(
                lazyLoad = lazyLoad,
                featureFlags = featureFlags,
                scheduleDatabaseDataSource = scheduleDatabaseDataSource,
                ratingMapperDataProvider = ratingMapperDataProvider,
                availabilityMapperDataProvider = availabilityMapperDataProvider,
                tuneInBadgeMapperDataProvider = tuneInBadgeMapperDataProvider,
                configs = configs,
                input = input,
            )
        },
        writer = { input, response ->
            val railData =
                response.rail.toEntity(
                    null,
                    input.displayStart?.toInstant(ZoneOffset.UTC) ?: Instant.EPOCH,
                )
            if (railData != null) {
                // Tiles for which toTileModel returns null are dropped, so the saved list can be
                // shorter than response.tiles.
                val tiles = response.tiles.mapNotNull { it.toTileModel() }
                // Every id in tileIds becomes a stub entity; nothing here checks it against the
                // full tiles above.
                val tileStubs = response.tileIds.map { TileStubEntity(it) }
                val tileLookAheads = response.tileLookaheads.map { it.toLookaheadDto() }
                // Rail, tiles, lookaheads and stubs go to the data source in a single call.
                scheduleDatabaseDataSource.saveRailLookaheads(
                    rail = railData,
                    tiles = tiles,
                    tileLookaheads = tileLookAheads,
                    stubTiles = tileStubs,
                )
            }
        },
    )

    /**
     * Runs inside lazyLoad.run so the mapper receives a Content loader. MedalStandings and
     * BrameVanWithEditorialTiles are read once, when the flow is built. FastRailRefresh,
     * SampleContent, the fast refresh cooldown and the three mapper data objects are requested
     * again on every database emission, so changes to them reach the next emission without a new
     * flow.
     */
    private fun createSourceOfTruthFlow(
        lazyLoad: LazyLoad<Content>,
        featureFlags: FeatureFlags,
        scheduleDatabaseDataSource: LookaheadDataSource,
        ratingMapperDataProvider: RatingMapperDataProvider,
        availabilityMapperDataProvider: AvailabilityMapperDataFactory,
        tuneInBadgeMapperDataProvider: TuneInBadgeMapperDataFactory,
        configs: Provider,
        input: ScheduleInput,
    ) = lazyLoad.run { loader ->
        val isMedalStandingsEnabled = featureFlags.isEnabled(FeatureFlag.MedalStandings)
        // BrameVanWithEditorialTiles is passed to the mapper as
        // enableBrameVan.
        val isBrameVanEnabled = featureFlags.isEnabled(FeatureFlag.BrameVanWithEditorialTiles)
        // Uses the same fallback as the writer: a null displayStart becomes Instant.EPOCH, 0 ms,
        // on both sides. A schedule saved without a start is therefore read back under that same
        // instant.
        val displayStart = input.displayStart?.toInstant(ZoneOffset.UTC) ?: Instant.EPOCH

        // Each emission is a map keyed by rail entity. mapFirstRail runs for every key, and
        // firstOrNull keeps only the first result. tileLookaheads flattens the values of all keys,
        // not just the first. An empty map emits null instead of a Schedule.
        scheduleDatabaseDataSource
            .getTileLookaheads(
                input.id.value,
                displayStart,
            ).map { entry ->
                entry
                    .map { (railEntity, tileEntity) ->
                        railEntity.mapFirstRail(
                            loader,
                            ratingMapperDataProvider.provide(),
                            availabilityMapperDataProvider.createAvailabilityMapperData(),
                            tuneInBadgeMapperDataProvider.createTuneInBadgeMapperData(),
                            isMedalStandingsEnabled,
                            isBrameVanEnabled,
                            featureFlags.isEnabled(FeatureFlag.FastRailRefresh),
                            configs.get().browse.fastRefreshCooldown(),
                            featureFlags.isEnabled(FeatureFlag.SampleContent),
                        )
                    }.firstOrNull()
                    ?.let { rail ->
                        Schedule(
                            rail = rail,
                            tileLookaheads = entry.values.flatten().map { it.toLookaheadModel() },
                        )
                    }
            }
    }
}
