/*
 * Stores one Long timestamp in a preferences DataStore under the key from
 * SupportWidgetTimestampKey, which the two overrides write and read.
 */
package com.galratec.feature.courtsidelive.impl.store

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

internal class SportsideLiveSupportWidgetTimestampStoreImpl(
    private val preferences: DataStore<Preferences>,
) : TimestampStore {
    /**
     * Takes only the first emitted snapshot, so it returns once with the current value, or null if
     * the key was never saved.
     */
    override suspend fun getLastUpdatedMs(): Long? {
        return preferences.data
            .map { preferences -> preferences[SupportWidgetTimestampKey.timestampKey] }
            .firstOrNull()
    }

    override suspend fun saveTimestamp(timestampMs: Long) {
        preferences.edit { preferences ->
            preferences[SupportWidgetTimestampKey.timestampKey] = timestampMs
        }
    }
}
