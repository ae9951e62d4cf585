/*
 * Builds a Preferences DataStore backed by a fixed file name in the context's data store
 * directory.
 */
package com.galratec.feature.courtsidelive.impl.store

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile

/**
 * Creates the preferences data store used by the support widget.
 */
internal class SupportWidgetDataStore {

    /**
     * Each call creates a new DataStore for the same file, and DataStore allows only one active
     * instance per file in a process.
     */
    fun dataStore(context: Context) = PreferenceDataStoreFactory.create {
        createPreferencesFile(context)
    }

    private fun createPreferencesFile(context: Context) = context.preferencesDataStoreFile("sportsidelive_support_widget_prefs")
}
