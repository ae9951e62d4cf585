/*
 * Creates a Preferences DataStore backed by the branch_sharing_prefs file in app storage. Each
 * getDataStore call builds a new DataStore, and DataStore allows only one active instance per file
 * in a process.
 */
package com.dortano.framework.branch

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile

import com.newrelic.agent.android.instrumentation.Instrumented

import java.io.File

@Instrumented
object BranchSharingPreferences {
    private fun getPreferencesFile(context: Context): File = context.preferencesDataStoreFile("branch_sharing_prefs")
    fun getDataStore(context: Context): DataStore<Preferences> = PreferenceDataStoreFactory.create(
        produceFile = { getPreferencesFile(context) }
    )
}
