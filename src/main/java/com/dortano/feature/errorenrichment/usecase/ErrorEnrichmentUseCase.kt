/*
 * Declares a suspend use case that resolves one enriched error, or null, from an error code,
 * category and lookup keys.
 */
package com.dortano.feature.errorenrichment.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import app.errors.EnrichedErrors
import core.usecase.SuspendUseCaseWithParams

@Instrumented
interface ErrorEnrichmentUseCase : SuspendUseCaseWithParams<EnrichedErrors.EnrichedError?, ErrorEnrichmentUseCase.Params> {

    /**
     * All three values are matched against the enriched-errors table.
     */
    data class Params(
        val errorCode: String,
        val category: String,
        val lookupKeys: List<String>
    )
}
