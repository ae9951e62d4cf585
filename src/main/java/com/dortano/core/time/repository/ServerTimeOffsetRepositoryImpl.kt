/*
 * Persists the server clock offset in a Preferences DataStore as whole milliseconds under
 * timeOffsetKey, and reads back Duration.ZERO when no value has been stored yet.
 */
package com.dortano.core.time.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class ServerTimeOffsetRepositoryImpl(
    private val preferences: DataStore<Preferences>
) : ServerTimeOffsetRepository {
    /**
     * first() reads only the current snapshot of the preferences and does not keep observing later
     * changes.
     */
    override suspend fun getTimeOffset(): Duration = preferences.data.map { preferences ->
        preferences[timeOffsetKey]
    }.first()?.let { Duration.ofMillis(it) } ?: Duration.ZERO

    override suspend fun setTimeOffset(offset: Duration) {
        preferences.edit {
            // toMillis truncates, so a 1.5 ms offset is stored as 1 and read back as 1 ms.
            it[timeOffsetKey] = offset.toMillis()
        }
    }
}
