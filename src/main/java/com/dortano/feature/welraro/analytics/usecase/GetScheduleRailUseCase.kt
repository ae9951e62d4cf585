/*
 * Declares a suspend use case that fetches a schedule's rail definition for a time window. It
 * returns a success, a failure or null.
 */
package com.dortano.feature.welraro.analytics.usecase

import com.newrelic.agent.android.instrumentation.Instrumented

import app.catalog.model.RailDefinition
import app.catalog.model.Schedule

import common.result.Result

import core.usecase.SuspendUseCaseWithParams

import java.time.LocalDateTime

@Instrumented
interface GetScheduleRailUseCase : SuspendUseCaseWithParams<Result<RailDefinition, Throwable>?, GetScheduleRailUseCase.Params> {
    /**
     * Both window bounds may be null.
     */
    @Instrumented
    data class Params(
        val id: Schedule.Id,
        val scheduleStart: LocalDateTime?,
        val scheduleEnd: LocalDateTime?,
    )
}
