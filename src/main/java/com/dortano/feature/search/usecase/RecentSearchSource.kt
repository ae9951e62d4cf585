package com.dortano.feature.search.usecase

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Provides search terms for a node.
 */
@Instrumented
interface RecentSearchSource {
    /**
     * Returns the search terms for the given [nodeId].
     */
    suspend fun getRailSearchTerms(nodeId: String): List<String>
}
