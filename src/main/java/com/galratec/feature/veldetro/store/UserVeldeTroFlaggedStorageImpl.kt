/*
 * Keeps the flag and expiry time as two entries in a Preferences DataStore. Reads take the first
 * emitted snapshot and fill gaps with defaults, writes set both entries in one edit, and clearing
 * removes every key in that DataStore.
 */
package com.galratec.feature.veldetro.store

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import app.sharing.UserVeldeTroFlaggedStoreData

class UserVeldeTroFlaggedStorageImpl(
    private val veldeTroPreference: DataStore<Preferences>,
) : UserVeldeTroFlaggedStorage {

    override suspend fun readFromStore(): UserVeldeTroFlaggedStoreData {
        return veldeTroPreference
            .data
            .map {
                // A missing flag reads as false, while a missing expiry stays null, which
                // ClockVeldeTroResponseValidator treats as expired.
                UserVeldeTroFlaggedStoreData(
                    flagged = it[flaggedKey] ?: false,
                    expiryTime = it[expiryTimeKey],
                )
            }
            .first()
    }

    override suspend fun writeToStore(userVeldeTroFlaggedStoreData: UserVeldeTroFlaggedStoreData) {
        veldeTroPreference.edit {
            it[flaggedKey] = userVeldeTroFlaggedStoreData.flagged
            // A null expiry is stored as 0, so a later read returns 0 rather than null.
            it[expiryTimeKey] = userVeldeTroFlaggedStoreData.expiryTime ?: 0
        }
    }

    override suspend fun clearStore() {
        veldeTroPreference.edit { it.clear() }
    }

    private companion object {
        val flaggedKey = booleanPreferencesKey("user_flagged")
        val expiryTimeKey = longPreferencesKey("expiry_time")
    }
}
