/*
 * Keeps the app's rank in a preferences DataStore under versionKey and reads it back, falling back
 * to -1 when nothing is stored.
 */
package com.dortano.core.versionchange

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.appinfo.DeviceIdentity
import kotlinx.coroutines.flow.firstOrNull

internal class AppVersionStoreImpl(
    private val dataStore: DataStore<Preferences>,
    private val applicationInfo: DeviceIdentity,
) : AppVersionStore {

    override suspend fun get(): Int {
        // Takes one snapshot of the preferences; this is null if the data flow ends without
        // emitting.
        val preferences = dataStore.data.firstOrNull()
        return preferences?.get(versionKey) ?: EMPTY_VERSION
    }

    override suspend fun setCurrentVersion() {
        dataStore.edit {
            // Overwrites any earlier saved value with the rank from DeviceIdentity.
            it[versionKey] = applicationInfo.rank
        }
    }

    private companion object {
        /**
         * Returned when no version has been saved yet.
         */
        const val EMPTY_VERSION = -1
    }
}
