/*
 * Builds the Preferences DataStore that holds the HBA state in the "hba_preferences" file.
 */
package com.galratec.feature.hba.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import java.io.File

object HbaDataStoreProvider {
    private fun getDataStoreFile(context: Context): File = context.preferencesDataStoreFile("hba_preferences")

    /**
     * DataStore permits one active instance per file, so callers should create this once per
     * process.
     */
    fun createDataStore(context: Context): DataStore<Preferences> =
        PreferenceDataStoreFactory.create(
            produceFile = { getDataStoreFile(context) },
        )
}
