/*
 * Builds the Preferences DataStore for cryptography settings, which copies entries from the
 * SharedPreferences file of the same name on first access.
 */
package com.dortano.core.cryptography.store

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile

internal object CryptographyStoreProvider {

    fun getDataStore(context: Context): DataStore<Preferences> {
        // Each call creates a new DataStore, and DataStore throws when two active instances use
        // the same file in one process.
        return PreferenceDataStoreFactory.create(
            migrations = listOf(SharedPreferencesMigration(context, "cryptography_shared_prefs")),
            produceFile = { context.preferencesDataStoreFile("cryptography_shared_prefs") }
        )
    }

}
