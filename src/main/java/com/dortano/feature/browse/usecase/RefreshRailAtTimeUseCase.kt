/*
 * Contract for refreshing a schedule's rail at a given date-time; its result may be absent, a
 * success or a failure.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.Schedule
import com.newrelic.agent.android.instrumentation.Instrumented
import common.result.Result
import java.time.LocalDateTime

@Instrumented
interface RefreshRailAtTimeUseCase {
    suspend fun refreshRailAt(schedule: Schedule, dateTime: LocalDateTime): Result<Schedule, Throwable>?
}
