/*
 * Persists the HBA state in a Preferences DataStore as a single long expiry time in seconds.
 * Reading, writing and clearing all use only that one key.
 */
package com.galratec.feature.hba.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import app.hba.HbaState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class HbaDataStore(
    private val dataStore: DataStore<Preferences>,
) {
    suspend fun clearHbaState() {
        dataStore.edit { preferences ->
            preferences.remove(TTL_EXPIRATION_KEY)
        }
    }

    /**
     * first() takes only the current snapshot, so this call suspends once and does not keep
     * watching for later changes.
     */
    suspend fun getHbaState(): HbaState? =
        dataStore.data
            .map { preferences ->
                val ttlExpirationSeconds = preferences[TTL_EXPIRATION_KEY]
                // A missing key gives null instead of an HbaState, so callers see no state after
                // clearHbaState.
                ttlExpirationSeconds?.let { HbaState(it) }
            }.first()

    suspend fun setHbaState(hbaState: HbaState) {
        dataStore.edit { preferences ->
            preferences[TTL_EXPIRATION_KEY] = hbaState.ttlExpirationTimeSeconds
        }
    }

    private companion object {
        private val TTL_EXPIRATION_KEY =
            longPreferencesKey("hba_ttl_expiration_time_seconds")
    }
}
