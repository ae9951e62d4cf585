/*
 * Builds a Preferences DataStore whose file, brand_logo_shared_prefs, sits in the app's DataStore
 * directory and has no migrations.
 */
package com.dortano.feature.browse.store

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import java.io.File

object BrandLogoStoreModule {

    /**
     * Because this runs inside produceFile, the file is only resolved when DataStore first needs
     * it.
     */
    private fun brandLogoFile(context: Context): File =
        context.preferencesDataStoreFile(
            name = "brand_logo_shared_prefs",
        )

    /**
     * Each call builds a new DataStore on the same file, and DataStore allows one active instance
     * per file, so the result has to be shared.
     */
    fun brandLogoDataStore(
        context: Context,
    ): DataStore<Preferences> = PreferenceDataStoreFactory.create(
        migrations = listOf(),
        produceFile = {
            brandLogoFile(context)
        },
    )
}
