package com.dortano.feature.search.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow

/**
 * Recent searches are kept separately per persona id; both add and read are capped at five terms.
 */
@Instrumented
interface RecentSearchRepository {

    /**
     * Adds a search term to the recent searches list for the given persona.
     * The recent searches list is limited to the 5 most recent searches.
     */
    suspend fun addRecentSearch(personaId: String, searchTerm: String)

    /**
     * Removes a specific recent search term for the given persona.
     */
    suspend fun removeRecentSearch(personaId: String, searchTerm: String)

    /**
     * Retrieves a flow of recent searches for the given persona.
     * The list contains a maximum of 5 most recent unique search terms.
     */
    fun getRecentSearches(personaId: String): Flow<List<String>>
}
