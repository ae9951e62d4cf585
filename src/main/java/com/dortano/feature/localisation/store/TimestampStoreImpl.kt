/*
 * Stores a localisation timestamp and a fallback flag in a Preferences DataStore. Each read takes
 * the first snapshot the data flow emits. readTimestamp gives null whenever no timestamp is
 * stored, even if a flag exists. writeTimestamp sets both keys together.
 */
package com.dortano.feature.localisation.store

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class TimestampStoreImpl(
    private val preferences: DataStore<Preferences>,
) : LocalisationTimestampStore {
    private suspend fun getIsFallback(): Boolean {
        val fallback = preferences.data.map { prefs ->
            prefs[fallbackKey]
        }.firstOrNull()

        // An absent flag counts as not a fallback.
        return fallback ?: false
    }

    private suspend fun getTimestamp(): Long? {
        return preferences.data.map { prefs ->
            prefs[timestampKey]
        }.firstOrNull()
    }

    override suspend fun readTimestamp(): CachedTimestamp? {
        // Without a timestamp there is nothing to return, so the flag is not read.
        val timestamp = getTimestamp() ?: return null
        val isFallback = getIsFallback()

        return CachedTimestamp(timestamp, isFallback)
    }

    override suspend fun writeTimestamp(cachedTimestamp: CachedTimestamp) {
        // Both keys change in one edit, so a later read never sees only one of them updated.
        preferences.edit { prefs ->
            prefs[timestampKey] = cachedTimestamp.timestampMs
            prefs[fallbackKey] = cachedTimestamp.isFallback
        }
    }
}
