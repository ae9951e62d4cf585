/*
 * Fetches a rail schedule by packing the id and optional display start into a cached-schedule
 * query and taking the first value the repository flow emits.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.Schedule
import com.dortano.feature.browse.GetCachedScheduleInput
import com.dortano.feature.browse.repository.ScheduleRepository
import common.result.Result
import kotlinx.coroutines.flow.first

class GetRailUseCaseImpl(
    private val repository: ScheduleRepository
) : GetRailUseCase2 {

    /**
     * first() suspends until one value arrives and then cancels the flow; an empty flow throws
     * NoSuchElementException.
     */
    override suspend operator fun invoke(params: GetRailUseCase2.Params): Result<Schedule, Throwable> =
        repository.getCachedSchedule(
            GetCachedScheduleInput(
                id = params.id,
                displayStart = params.displayStart
            )
        ).first()
}
