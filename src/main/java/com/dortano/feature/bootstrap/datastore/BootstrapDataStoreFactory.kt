/*
 * Builds the preferences DataStore backed by the "bootstrap_resources_prefs" file in the app's
 * storage.
 */
package com.dortano.feature.bootstrap.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class BootstrapDataStoreFactory {

    /**
     * Each call creates a new DataStore over the same file, and DataStore does not allow two
     * active instances on one file in a process, so callers must create and share a single
     * instance.
     */
    fun dataStore(context: Context): DataStore<Preferences> {
        return PreferenceDataStoreFactory.create(
            produceFile = {
                context.preferencesDataStoreFile("bootstrap_resources_prefs")
            }
        )
    }
}
