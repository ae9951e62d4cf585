/*
 * Builds a Preferences DataStore whose file, named localisation_prefs, lives in the app's standard
 * DataStore directory for the given context.
 */
package com.dortano.feature.localisation.store

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import java.io.File

abstract class LocalisationPreferences {
    companion object {
        /**
         * The file path is supplied lazily through produceFile, and DataStore does not allow two
         * active instances over the same file in one process.
         */
        fun createDataStore(context: Context): DataStore<Preferences> =
            PreferenceDataStoreFactory.create(
                produceFile = { preferencesFile(context) },
            )

        private fun preferencesFile(context: Context): File =
            context.preferencesDataStoreFile(PREFS_LOCALISATION_FILE_NAME)

        private const val PREFS_LOCALISATION_FILE_NAME = "localisation_prefs"
    }
}
