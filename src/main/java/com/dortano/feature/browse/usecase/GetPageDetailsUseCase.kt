/*
 * Declares a suspending use case that takes a schedule id and returns either schedule info or a
 * Throwable failure, wrapped in a Result.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.Schedule
import app.catalog.model.ScheduleInfo
import com.newrelic.agent.android.instrumentation.Instrumented
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

@Instrumented
internal interface GetPageDetailsUseCase :
    SuspendUseCaseWithParams<Result<ScheduleInfo, Throwable>, GetPageDetailsUseCase.Params> {

    @Instrumented
    data class Params(val id: Schedule.Id)
}
