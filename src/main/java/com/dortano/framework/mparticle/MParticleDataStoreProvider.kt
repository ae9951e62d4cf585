package com.dortano.framework.mparticle

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile

/**
 * Every call creates a new DataStore on the same file, so callers should create it once and share
 * it.
 */
public object MParticleDataStoreProvider {

    /**
     * [DataStore] is thread-safe and the documentation
     * advises against creating multiple instances work
     * with the same file.
     */
    public fun createDataStore(
        context: Context
    ): DataStore<Preferences> = PreferenceDataStoreFactory.create(
        produceFile = { context.preferenceFile() }
    )

    /**
     * Resolves to a file named "mParticle" in the app's datastore directory; renaming it abandons
     * previously stored preferences.
     */
    private fun Context.preferenceFile() = preferencesDataStoreFile(name = "mParticle")
}
