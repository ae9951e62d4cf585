/*
 * Fetches a schedule's rail by asking the content-window use case for the schedule, then keeps
 * only the rail from its result.
 */
package com.dortano.feature.welraro.analytics.usecase

import com.newrelic.agent.android.instrumentation.Instrumented

import app.catalog.model.RailDefinition

import common.result.Result

import com.dortano.feature.browse.usecase.GetContentWindowUseCase

import kotlinx.coroutines.flow.first

@Instrumented
internal class GetScheduleRailUseCaseImpl(
    private val getSchedule: GetContentWindowUseCase,
) : GetScheduleRailUseCase {
    override suspend operator fun invoke(params: GetScheduleRailUseCase.Params): Result<RailDefinition, Throwable>? {
        // Only the first value the returned flow emits is used, and the call suspends until that
        // value arrives; the window bounds pass through unchanged.
        val result = getSchedule(
            GetContentWindowUseCase.Params(
                id = params.id,
                displayStart = params.scheduleStart,
                displayEnd = params.scheduleEnd,
            ),
        ).first()

        // A missing schedule result yields no rail result
        return when (result) {
            // A failure is rebuilt with the same error because the Result's value type changes.
            null -> null
            is Result.Failure -> Result.Failure(result.error)
            is Result.Success -> Result.Success(result.value.rail)
        }
    }
}
