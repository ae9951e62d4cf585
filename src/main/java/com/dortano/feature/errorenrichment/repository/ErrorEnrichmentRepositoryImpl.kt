/*
 * Adapts a widget store to the error-enrichment repository: each collection reads the store with
 * the caller's fetch mode and a parameter from the provider's enriched-errors widget
 * configuration, then re-emits the mapped results.
 */
package com.dortano.feature.errorenrichment.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.widget.store.WidgetStore
import datastore.FetchMode
import app.errors.EnrichedErrors
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.x
import provider.Provider
import widget.dto.EnrichedErrorsDto

@Instrumented
internal class ErrorEnrichmentRepositoryImpl(
    private val configs: Provider,
    private val enrichedErrorsWidgetStore: WidgetStore<EnrichedErrorsDto, EnrichedErrors>
) : ErrorEnrichmentRepository {

    /**
     * The flow builder defers the configuration lookup and store read until collection, so each
     * collector starts a fresh read.
     */
    override fun getEnrichedErrors(strategy: FetchMode): Flow<EnrichedErrors> = flow {
        emitAll(
            enrichedErrorsWidgetStore
                .read(strategy = strategy, param = configs.get().widgets().enrichedErrors().dto())
                .map { it.a() }
                .x()
        )
    }
}
