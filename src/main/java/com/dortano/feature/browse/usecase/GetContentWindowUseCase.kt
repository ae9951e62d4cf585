package com.dortano.feature.browse.usecase

import app.catalog.model.Schedule
import com.newrelic.agent.android.instrumentation.Instrumented
import common.result.Result
import core.usecase.FlowUseCaseWithParams
import java.time.LocalDateTime

/**
 * Emits the [Schedule] for an id, optionally limited to a display window.
 */
@Instrumented
interface GetContentWindowUseCase :
    FlowUseCaseWithParams<Result<Schedule, Throwable>, GetContentWindowUseCase.Params> {
    /**
     * Parameters for fetching a schedule, optionally constrained to a
     * [displayStart]..[displayEnd] window.
     */
    data class Params(
        val id: Schedule.Id,
        val displayStart: LocalDateTime?,
        val displayEnd: LocalDateTime?,
    )
}
