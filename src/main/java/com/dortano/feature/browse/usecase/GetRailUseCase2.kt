package com.dortano.feature.browse.usecase

import app.catalog.model.Schedule
import common.result.Result
import core.usecase.SuspendUseCaseWithParams
import java.time.LocalDateTime

/**
 * Gets the schedule of the rail identified by [Params.id], with [Params.displayStart] as its start.
 */
interface GetRailUseCase2 :
    SuspendUseCaseWithParams<Result<Schedule, Throwable>, GetRailUseCase2.Params> {

    /**
     * A null displayStart is passed through unchanged to the schedule lookup.
     */
    data class Params(
        val id: Schedule.Id,
        val displayStart: LocalDateTime?,
    )
}
