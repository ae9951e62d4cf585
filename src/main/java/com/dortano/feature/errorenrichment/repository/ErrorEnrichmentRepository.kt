package com.dortano.feature.errorenrichment.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import datastore.FetchMode
import app.errors.EnrichedErrors
import kotlinx.coroutines.flow.Flow

/**
 * Read-only source of enriched error definitions; each call returns a new flow, so collecting it
 * performs the fetch.
 */
@Instrumented
interface ErrorEnrichmentRepository {
    /**
     * Emits the enriched errors, fetched according to the given strategy
     */
    fun getEnrichedErrors(strategy: FetchMode): Flow<EnrichedErrors>
}
