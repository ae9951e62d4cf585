/*
 * Keeps the device ID under one string key in a preferences DataStore, reading the current
 * snapshot and writing through an edit transaction.
 */
package com.dortano.feature.webscalecollector.ids

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.firstOrNull

class MpDeviceIdStoreImpl(private val dataStore: DataStore<Preferences>) : MpDeviceIdStore {

    override suspend fun get(): String? {
        // firstOrNull takes only the current snapshot rather than collecting the endless flow. A
        // missing key yields null.
        return dataStore.data.firstOrNull()?.get(mpDeviceIdKey)
    }

    override suspend fun set(mpDeviceId: String) {
        // edit suspends until the change is written, so a get that follows sees the new ID.
        dataStore.edit { preferences ->
            preferences[mpDeviceIdKey] = mpDeviceId
        }
    }

    companion object {
        private val mpDeviceIdKey: Preferences.Key<String> = stringPreferencesKey("mp_device_id")
    }
}
