/*
 * Implements the schedule repository over three Store5 stores and a local lookahead data source.
 * Cached reads run inside a lazy-load scope and map stored schedule ids to rails with rating,
 * availability and badge mapper data, several feature flags and a refresh cooldown from config.
 * Store-backed reads convert responses to Result. The two suspend methods force a fresh fetch and
 * return only the first result.
 */
package com.dortano.feature.browse.repository

import app.catalog.model.Content
import app.catalog.model.Schedule
import app.catalog.model.ScheduleInfo
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.mapper4.toLookaheadModel
import app.mapper4.mapFirstRail
import app.provider.Provider
import common.result.Result
import com.dortano.core.lazyload.LazyLoad
import com.dortano.core.repository.extensions.doOnError
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import com.dortano.feature.browse.GetCachedScheduleInput
import com.dortano.feature.browse.GetScheduleInput
import com.dortano.feature.browse.GetScheduleWindowInput
import com.dortano.feature.browse.RefreshScheduleInput
import com.dortano.feature.browse.db.datasource.LookaheadDataSource
import com.dortano.feature.browse.mapper.data.AvailabilityMapperDataFactory
import com.dortano.feature.browse.mapper.data.RatingMapperDataProvider
import com.dortano.feature.browse.mapper.data.TuneInBadgeMapperDataFactory
import java.time.Instant
import java.time.ZoneOffset
import java.util.NoSuchElementException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.distinctUntilChanged
import org.mobilenativefoundation.store.store5.StoreReadRequest
import logging.Log2
import org.mobilenativefoundation.store.store5.Store

/**
 * The three stores are each keyed by their own input type, so each public method reads only its
 * matching store.
 */
internal class ScheduleRepositoryImpl(
    private val getScheduleStore: Store<GetScheduleInput, Schedule>,
    private val getScheduleWindowStore: Store<GetScheduleWindowInput, ScheduleInfo>,
    private val refreshScheduleStore: Store<RefreshScheduleInput, Schedule>,
    private val scheduleDatabaseDataSource: LookaheadDataSource,
    private val lazyLoad: LazyLoad<Content>,
    private val ratingMapperDataProvider: RatingMapperDataProvider,
    private val availabilityMapperDataProvider: AvailabilityMapperDataFactory,
    private val tuneInBadgeMapperDataProvider: TuneInBadgeMapperDataFactory,
    private val featureFlags: FeatureFlags,
    private val configs: Provider,
) : ScheduleRepository {

    override fun getCachedSchedule(input: GetCachedScheduleInput): Flow<Result<Schedule, Throwable>> {
        return lazyLoad.run { loader ->
            val displayStart = input.displayStart?.toInstant(ZoneOffset.UTC) ?: Instant.EPOCH
            scheduleDatabaseDataSource
                .getTileLookaheads(input.id.value, displayStart)
                .map { schedulesById ->
                    val schedules = schedulesById.entries.map { (scheduleId, _) ->
                        scheduleId.mapFirstRail(
                            loader,
                            ratingMapperDataProvider.provide(),
                            availabilityMapperDataProvider.createAvailabilityMapperData(),
                            tuneInBadgeMapperDataProvider.createTuneInBadgeMapperData(),
                            featureFlags.isEnabled(FeatureFlag.MedalStandings),
                            featureFlags.isEnabled(FeatureFlag.BrameVanWithEditorialTiles),
                            featureFlags.isEnabled(FeatureFlag.FastRailRefresh),
                            configs.get().browse.fastRefreshCooldown(),
                            featureFlags.isEnabled(FeatureFlag.SampleContent),
                        )
                    }.filterNotNull()
                    // Only the first mapped rail becomes the schedule, yet its lookaheads come
                    // from every entry's values, flattened in map order. With an empty map or no
                    // mappable key, the flow emits a Failure carrying the rail id rather than
                    // ending.
                    schedules.firstOrNull()?.let { schedule ->
                        val content = schedulesById.values.flatten().map {
                            it.toLookaheadModel()
                        }
                        Result.Success<Schedule, Throwable>(
                            Schedule(
                                rail = schedule,
                                tileLookaheads = content,
                            )
                        )
                    } ?: Result.Failure(NoSuchElementException("Rail ${input.id.value} not found in DB"))
                }
        }
    }

    /**
     * Loading emissions are filtered, errors are logged under Browse before conversion, and equal
     * consecutive Results are collapsed, so an identical repeat is emitted once.
     */
    override fun getSchedule(request: StoreReadRequest<GetScheduleInput>): Flow<Result<Schedule, Throwable>> {
        return getScheduleStore
            .stream(request)
            .filterLoading()
            .doOnError { Log2.error(it, tag = "Browse") }
            .toResult()
            .distinctUntilChanged()
    }

    /**
     * A fresh request bypasses cached data. The call suspends until the first non-loading response
     * is turned into a Result, and errors are not logged here.
     */
    override suspend fun refreshSchedule(
        input: RefreshScheduleInput,
    ): Result<Schedule, Throwable> = refreshScheduleStore.stream(
        StoreReadRequest.fresh(input),
    ).filterLoading()
        .toResult()
        .first()

    /**
     * Unlike refreshSchedule, no filterLoading step comes before toResult, so the first emission
     * of any kind is what gets converted.
     */
    override suspend fun getScheduleWindow(input: GetScheduleWindowInput): Result<ScheduleInfo, Throwable> = getScheduleWindowStore.stream(
        StoreReadRequest.fresh(input),
    ).toResult().first()
}
