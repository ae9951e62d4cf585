/*
 * Builds the preferences DataStore backed by the time_prefs file and exposes the system default
 * zone.
 */
package com.dortano.core.time

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import java.time.ZoneId

object TimePreferences {

    /**
     * Each call creates a new instance, and DataStore allows only one active instance per file.
     */
    fun timePreferencesDataStore(context: Context): DataStore<Preferences> =
        PreferenceDataStoreFactory.create(produceFile = { context.preferencesDataStoreFile("time_prefs") })

    internal fun systemZone(): ZoneId = ZoneId.systemDefault()
}
