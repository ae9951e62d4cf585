/*
 * Builds a Preferences DataStore whose data lives in the "advertisingPreferences" file under the
 * context's DataStore directory, with no migrations.
 */
package advertising.prefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile

/**
 * Preferences store for advertising related data.
 */
class AdvertisingPreferencesStore {
    /**
     * Every call creates a new DataStore through the factory.
     */
    fun getAdvertisingDataStore(context: Context): DataStore<Preferences> = PreferenceDataStoreFactory.create(
        migrations = emptyList(),
        produceFile = { context.preferencesDataStoreFile("advertisingPreferences") },
    )
}
