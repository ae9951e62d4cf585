/*
 * Contract for fetching fresh labels in the current language; Params decides whether a failed
 * fetch schedules a retry.
 */
package com.dortano.feature.labels.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import common.result.Result

@Instrumented
interface FetchFreshLabelsForCurrentLanguageUseCase {
    suspend operator fun invoke(params: Params): Result<Unit, Throwable>

    @Instrumented
    data class Params(
        val scheduleRetryOnFailure: Boolean,
    )
}
