/*
 * Stores one boolean in a Preferences DataStore that records whether the download quality picker
 * value should be remembered. A read takes the current snapshot, and a write sets the key through
 * DataStore's edit.
 */
package com.dortano.feature.mediaquality

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

@Instrumented
class DownloadQualityPickerRepositoryImpl(
    private val dataStore: DataStore<Preferences>,
) : DownloadQualityPickerRepository {

    override suspend fun isPickerValueRemembered(): Boolean {
        // first() reads a single snapshot instead of observing changes. A key that was never
        // written gives null, which is reported as false.
        val preferences = dataStore.data.map { it[pickerValueRememberedKey] }.first()
        return preferences == true
    }

    override suspend fun setPickerValueRemembered(enabled: Boolean) {
        dataStore.edit { values ->
            values[pickerValueRememberedKey] = enabled
        }
    }

    private companion object {
        /**
         * Stored values are found by this name, so renaming it leaves values saved earlier unread.
         */
        private val pickerValueRememberedKey = booleanPreferencesKey("qualityPickerValueRemembered")
    }
}
