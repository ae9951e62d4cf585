/*
 * Reads and writes three preferences in a DataStore: the first session UUID, the first launch
 * timestamp and an anonymous-user flag. Each read takes the first value emitted by the data flow,
 * and each write goes through edit.
 */
package com.dortano.framework.mparticle.provider.state

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import provider.Provider2

internal class MparticleDataStore(
    private val dataStorePreferencesProvider: Provider2<DataStore<Preferences>>,
) {

    /**
     * Lazy, so the provider's get runs at the first read or write rather than when the class is
     * built.
     */
    private val dataStorePreferences by lazy { dataStorePreferencesProvider.get() }

    /**
     * Null when no first session has been saved.
     */
    suspend fun getFirstSession() = dataStorePreferences.data.first()[firstSessionKey]

    suspend fun setFirstSession(firstSession: String) {
        dataStorePreferences.edit { store ->
            store[firstSessionKey] = firstSession
        }
    }

    suspend fun getFirstLaunchDate(): String? = dataStorePreferences.data.first()[firstLaunchDateKey]

    suspend fun setFirstLaunchDate(launchDate: String) {
        dataStorePreferences.edit { store ->
            store[firstLaunchDateKey] = launchDate
        }
    }

    /**
     * A missing flag reads as false, and setAnonymousUser only ever writes true.
     */
    suspend fun isAnonymousUser(): Boolean =
        dataStorePreferences.data.first()[anonymousUserKey] ?: false

    suspend fun setAnonymousUser() {
        dataStorePreferences.edit { store ->
            store[anonymousUserKey] = true
        }
    }

    companion object {
        /**
         * Values are found by these key names, so renaming one loses what was saved under the old
         * name.
         */
        private val firstSessionKey = stringPreferencesKey("firstSession")
        private val firstLaunchDateKey = stringPreferencesKey("firstLaunchDate")
        private val anonymousUserKey = booleanPreferencesKey("anonymousUser")
    }
}
