/*
 * Keeps recent search terms per persona in a Preferences DataStore, as a string set whose key is
 * the persona id. Adding and removing each read the current set inside the edit block and write
 * back the changed set. Reading maps every DataStore snapshot to a list for that persona.
 */
package com.dortano.feature.search.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

@Instrumented
class RecentSearchRepositoryImpl(
    private val preferences: DataStore<Preferences>,
) : RecentSearchRepository {
    override suspend fun addRecentSearch(personaId: String, searchTerm: String) {
        val personaKey = getPersonaKey(personaId)
        // Reading the current set inside edit keeps the read and the write in the same DataStore
        // transaction, so concurrent edits are not lost.
        preferences.edit { values ->
            values[personaKey] = loadRecentSearches(values, personaId).addSearchTerm(searchTerm)
        }
    }

    override suspend fun removeRecentSearch(personaId: String, searchTerm: String) {
        val personaKey = getPersonaKey(personaId)
        // Removing a term that is not stored writes back the same set.
        preferences.edit { values ->
            values[personaKey] = loadRecentSearches(values, personaId).minus(searchTerm)
        }
    }

    override fun getRecentSearches(personaId: String): Flow<List<String>> {
        // distinctUntilChanged drops snapshots where this persona's list is unchanged, such as
        // edits to another persona's key.
        return preferences.data.map { preferences ->
            loadRecentSearches(preferences, personaId).toList()
        }.distinctUntilChanged()
    }

    private fun getPersonaKey(personaId: String) = stringSetPreferencesKey(personaId)

    /**
     * Adds a new search term to the set of recent searches.
     * The new term is placed at the front of the list.
     * The resulting set is limited to a maximum of 5 elements.
     */
    private fun Set<String>.addSearchTerm(searchTerm: String): Set<String> {
        // toSet keeps the first occurrence, so a repeated term moves to the front. For example,
        // adding "f" to {a,b,c,d,e} gives [f,a,b,c,d,e], and take(5) then drops "e". Adding "c"
        // instead gives {c,a,b,d,e}.
        return this.toMutableList()
            .apply { add(0, searchTerm) }
            .toSet()
            .take(5)
            .toSet()
    }

    /**
     * A persona with no stored key reads as an empty set.
     */
    private fun loadRecentSearches(
        preferences: Preferences,
        personaId: String,
    ): Set<String> = preferences[getPersonaKey(personaId)].orEmpty()
}
