/*
 * Builds the Preferences DataStore holding version-change data, kept in a file named versionChange
 * that preferencesDataStoreFile places in the app's DataStore directory.
 */
package com.dortano.core.versionchange

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile

internal abstract class VersionChangeStores {

    internal companion object {

        /**
         * Each call creates a new DataStore, and DataStore allows only one active instance per
         * file, so callers must create it once and share it.
         */
        fun createDataStore(context: Context): DataStore<Preferences> =
            PreferenceDataStoreFactory.create(
                produceFile = { context.preferencesDataStoreFile("versionChange") }
            )
    }
}
