package com.dortano.feature.browse.repository

import app.catalog.model.Content
import app.catalog.model.Schedule
import app.catalog.model.ScheduleInfo
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.mapper4.RailContentMapper
import app.mapper4.mapFirstRail
import app.provider.Provider2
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
import kotlinx.coroutines.flow.x
import logging.Log2
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.m_2

/**
 * Stores serve network and cache reads; the lookahead data source serves the offline, cached-only
 * path.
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
    private val configs: Provider2,
) : ScheduleRepository {

    override fun getCachedSchedule(input: GetCachedScheduleInput): Flow<Result<Schedule, Throwable>> {
        return lazyLoad {
            // A missing displayStart falls back to the epoch, so no lookahead is dropped by a
            // start-time filter.
            val displayStart = input.displayStart?.toInstant(ZoneOffset.UTC) ?: Instant.EPOCH
            scheduleDatabaseDataSource
                .getTileLookaheads(input.id, displayStart)
                .map { schedulesById ->
                    val schedules = schedulesById.entries.map { (scheduleId, _) ->
                        mapFirstRail(
                            scheduleEntity = scheduleId,
                            lazyLoad = this,
                            ratingMapperData = ratingMapperDataProvider.provide(),
                            availabilityMapperData = availabilityMapperDataProvider.createAvailabilityMapperData(),
                            tuneInBadgeMapperData = tuneInBadgeMapperDataProvider.createTuneInBadgeMapperData(),
                            hideGenericHero = featureFlags.isEnabled(FeatureFlag.MedalStandings),
                            impressionImprovementsEnabled = featureFlags.isEnabled(FeatureFlag.BrameVanWithEditorialTiles),
                            featureFlagRailRefreshEnabled = featureFlags.isEnabled(FeatureFlag.FastRailRefresh),
                            showRightAsideForHeroLinkTypes = configs.get().browse.showRightAsideForHeroLinkTypes,
                            sampleContent = featureFlags.isEnabled(FeatureFlag.SampleContent),
                        )
                    }
                    // Only the first mapped rail becomes the schedule; if the data source returned
                    // no entries the flow emits a Failure instead of throwing.
                    schedules.firstOrNull()?.let { schedule ->
                        val content = schedulesById.values.flatten().map {
                            RailContentMapper.toRailModel(dto = it)
                        }
                        Result.Success(
                            Schedule(
                                schedule = schedule,
                                content = content,
                            )
                        )
                    } ?: Result.Failure(NoSuchElementException("Rail ${Schedule.Id.of(input.id)} not found in DB"))
                }
        }
    }

    /**
     * Loading states are dropped so collectors only see data or errors; errors are logged before
     * conversion to a Result.
     */
    override fun getSchedule(request: m_2<GetScheduleInput>): Flow<Result<Schedule, Throwable>> {
        return getScheduleStore
            .stream(request)
            .filterLoading()
            .doOnError { Log2.error(it, tag = "Browse") }
            .toResult()
            .x()
    }

    /**
     * Suspends until the first non-loading emission and returns it; later updates from the stream
     * are ignored.
     */
    override suspend fun refreshSchedule(
        input: RefreshScheduleInput,
    ): Result<Schedule, Throwable> = refreshScheduleStore.stream(
        m_2.c(input),
    ).filterLoading()
        .toResult()
        .first()

    /**
     * Unlike the other calls, loading states are not filtered here, so the first emission is
     * returned whatever it is.
     */
    override suspend fun getScheduleWindow(input: GetScheduleWindowInput): Result<ScheduleInfo, Throwable> = getScheduleWindowStore.stream(
        m_2.c(input),
    ).toResult().first()
}
