/*
 * Stores the switch as one boolean entry in a Preferences DataStore, where a missing entry counts
 * as false. One-off reads take the first snapshot of the data flow, and observation maps every
 * snapshot. Toggling reads the current value, then writes and returns its inverse.
 */
package com.dortano.feature.localisation.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

internal class EnforcedLocalisationServiceRepositoryImpl(private val dataStore: DataStore<Preferences>) :
    EnforcedLocalisationRepository {

    override fun isEnforcedLocalisationServiceEnabled(): Boolean {
        // Blocks the calling thread until DataStore yields its first snapshot.
        return runBlocking { dataStore.data.firstOrNull()?.get(enforcedKey) ?: false }
    }

    override fun observeEnforcedLocalisationServiceEnabled(): Flow<Boolean> =
        dataStore.data.map { preferences -> (preferences[enforcedKey] == true) }

    override suspend fun toggleEnforcedLocalisationService(): Boolean {
        val isEnabled = dataStore.data.firstOrNull()?.get(enforcedKey) ?: false
        setEnforcedLocalisationServiceEnabled(enabled = !isEnabled)
        // Returns the value just written, e.g. stored false or absent gives true.
        return !isEnabled
    }

    suspend fun setEnforcedLocalisationServiceEnabled(enabled: Boolean) {
        dataStore.edit { it[enforcedKey] = enabled }
    }

    private companion object {
        private val enforcedKey = booleanPreferencesKey("ELS_DEBUG")
    }
}
