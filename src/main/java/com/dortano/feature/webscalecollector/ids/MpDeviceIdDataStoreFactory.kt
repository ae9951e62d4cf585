/*
 * Builds the preferences DataStore that holds the device ID, backed by a file in the app's
 * DataStore directory named by the constant below.
 */
package com.dortano.feature.webscalecollector.ids

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import java.io.File

object MpDeviceIdDataStoreFactory {

    private const val DATA_STORE_FILE_NAME: String = "mp_device_id_data_store"

    /**
     * Each call makes a new DataStore over the same file, and DataStore rejects two active
     * instances on one file, so create it once per process.
     */
    fun createDataStore(context: Context): DataStore<Preferences> {
        return PreferenceDataStoreFactory.create(
            produceFile = { context.getDataStoreFile(DATA_STORE_FILE_NAME) },
        )
    }

    private fun Context.getDataStoreFile(fileName: String): File {
        return this.preferencesDataStoreFile(fileName)
    }
}
