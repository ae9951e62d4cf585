/*
 * Declares schedule reads: a flow of cached schedules, a flow driven by a store read request, and
 * two suspend calls that return one refreshed schedule or schedule window. Every result is a
 * Result with a Throwable failure.
 */
package com.dortano.feature.browse.repository

import app.catalog.model.Schedule
import app.catalog.model.ScheduleInfo
import common.result.Result
import com.dortano.feature.browse.GetCachedScheduleInput
import com.dortano.feature.browse.GetScheduleInput
import com.dortano.feature.browse.GetScheduleWindowInput
import com.dortano.feature.browse.RefreshScheduleInput
import kotlinx.coroutines.flow.Flow
import org.mobilenativefoundation.store.store5.StoreReadRequest

interface ScheduleRepository {
    fun getCachedSchedule(input: GetCachedScheduleInput): Flow<Result<Schedule, Throwable>>
    fun getSchedule(request: StoreReadRequest<GetScheduleInput>): Flow<Result<Schedule, Throwable>>
    suspend fun refreshSchedule(
        input: RefreshScheduleInput,
    ): Result<Schedule, Throwable>

    suspend fun getScheduleWindow(input: GetScheduleWindowInput): Result<ScheduleInfo, Throwable>
}
