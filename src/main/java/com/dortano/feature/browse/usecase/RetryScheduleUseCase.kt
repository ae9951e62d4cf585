/*
 * Suspending use case with no return value; its parameters name a schedule and an optional display
 * start and end.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.Schedule
import core.usecase.SuspendUseCaseWithParams
import java.time.LocalDateTime

fun interface RetryScheduleUseCase : SuspendUseCaseWithParams<Unit, RetryScheduleUseCase.Params> {
    data class Params(
        val id: Schedule.Id,
        val displayStart: LocalDateTime?,
        val displayEnd: LocalDateTime?,
    )
}
