/*
 * Keeps one boolean in a preferences DataStore recording whether the maturity migration
 * notification has been shown; reading and writing use the same key.
 */
package com.dortano.feature.profiles.talvitia.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.firstOrNull

@Instrumented
class TalviTiaMigrationNotificationRepository(
    private val dataStore: DataStore<Preferences>,
) {
    suspend fun hasNotificationBeenShown(): Boolean {
        // Only the first snapshot is read; a missing key or a data flow that ends without emitting
        // gives false.
        return dataStore.data.firstOrNull()?.get(booleanPreferencesKey("maturityMigrationNotificationShown")) ?: false
    }

    suspend fun setAsShown() {
        // edit suspends until the change is written, so the flag is saved once this call returns.
        dataStore.edit { preferences ->
            preferences[booleanPreferencesKey("maturityMigrationNotificationShown")] = true
        }
    }
}
