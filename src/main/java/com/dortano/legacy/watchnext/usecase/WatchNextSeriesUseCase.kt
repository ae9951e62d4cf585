/*
 * Flow use case that, given a series id, content segments, a call-to-action string and a
 * fresh-data flag in Params, emits legacy watch-next results or errors.
 */
package com.dortano.legacy.watchnext.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import common.result.Result
import core.usecase.FlowUseCaseWithParams
import watch.next.WatchNextLegacy

@Instrumented
interface WatchNextSeriesUseCase : FlowUseCaseWithParams<Result<WatchNextLegacy, Throwable>, WatchNextSeriesUseCase.Params> {
    @Instrumented
    data class Params(
        val providerSeriesId: String,
        val seriesContentSegments: List<String>,
        val smartCallToAction: String,
        val useFreshData: Boolean,
    )
}
