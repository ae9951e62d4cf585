/*
 * Builds the labels feature's dependencies: a preferences DataStore stored in the file
 * labels_prefs, and a new PluralFormatter on each call.
 */
package com.dortano.feature.labels

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import plurals.PluralFormatter

class LabelsModule {

    private fun createPreferencesFile(context: Context) = context.preferencesDataStoreFile(
        "labels_prefs"
    )

    /**
     * Each call creates a new DataStore over the same file, and DataStore allows only one active
     * instance per file in a process.
     */
    fun createLabelsDataStore(context: Context): DataStore<Preferences> {
        return PreferenceDataStoreFactory.create(
            produceFile = { createPreferencesFile(context) }
        )
    }

    fun createOptions(): PluralFormatter {
        return PluralFormatter()
    }
}
