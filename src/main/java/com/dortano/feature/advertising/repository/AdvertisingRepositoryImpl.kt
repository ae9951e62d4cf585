/*
 * Keeps three advertising settings, a limited-tracking flag, an ID and an ID type, in a
 * Preferences DataStore. Each getter reads the first snapshot of the data flow, and each setter
 * writes one key through edit.
 */
package com.dortano.feature.advertising.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.firstOrNull

class AdvertisingRepositoryImpl(
    private val dataStore: DataStore<Preferences>,
) : AdvertisingRepository {
    /**
     * These key name strings are what gets stored, so renaming one leaves earlier values
     * unreachable.
     */
    companion object {
        private val advertisingIdTypeKey = stringPreferencesKey("advertisingIdTypeKey")
        private val advertisingIdKey = stringPreferencesKey("advertisingIdKey")
        private val limitedAdTrackingKey = booleanPreferencesKey("isLimitedAdTrackingEnabledKey")
    }

    override suspend fun isLimitedAdTrackingEnabled(): Boolean {
        val preferences = dataStore.data.firstOrNull()
        // Gives false both when the flag was never written and when the flow completes without
        // emitting.
        return preferences?.get(limitedAdTrackingKey) ?: false
    }

    override suspend fun setLimitedAdTracking(isEnabled: Boolean) {
        // edit suspends until the change has been written.
        dataStore.edit {
            it[limitedAdTrackingKey] = isEnabled
        }
    }

    override suspend fun getAdvertisingIdType(): String? {
        val preferences = dataStore.data.firstOrNull()
        // The ID and its type are written separately, so either may be null while the other is
        // set.
        return preferences?.get(advertisingIdTypeKey)
    }

    override suspend fun setAdvertisingId(advertisingId: String) {
        dataStore.edit {
            it[advertisingIdKey] = advertisingId
        }
    }

    override suspend fun setAdvertisingIdType(advertisingIdType: String) {
        dataStore.edit {
            it[advertisingIdTypeKey] = advertisingIdType
        }
    }

    override suspend fun getAdvertisingId(): String? {
        val preferences = dataStore.data.firstOrNull()
        return preferences?.get(advertisingIdKey)
    }
}
