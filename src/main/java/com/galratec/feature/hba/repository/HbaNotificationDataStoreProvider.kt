/*
 * Creates a Preferences DataStore backed by the file hbaNotificationPreferences, which is resolved
 * through the given context.
 */
package com.galratec.feature.hba.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import java.io.File

internal object HbaNotificationDataStoreProvider {
    private fun Context.preferencesFile(): File = this.preferencesDataStoreFile("hbaNotificationPreferences")

    /**
     * Each call creates a new instance over the same file, and DataStore permits only one active
     * instance per file in a process.
     */
    fun createNotificationDataStore(context: Context): DataStore<Preferences> = PreferenceDataStoreFactory.create(
        produceFile = { context.preferencesFile() },
    )
}
