/*
 * Builds a Preferences DataStore kept in the file named recent_search_prefs in the app's
 * preferences DataStore directory.
 */
package com.dortano.feature.search

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class RecentSearchPreferences {

    /**
     * Each call creates a new store instance, and DataStore allows only one active instance per
     * file in a process, so callers need to call this once and share the result.
     */
    fun dataStore(context: Context): DataStore<Preferences> =
        PreferenceDataStoreFactory.create(produceFile = { context.preferencesDataStoreFile("recent_search_prefs") })
}
