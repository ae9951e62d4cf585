/*
 * Creates a Preferences DataStore backed by the mainPrefs file in the app's datastore directory.
 */
package prefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.File

@Instrumented
class PreferencesProvider {
    private val Context.prefsFile: File
        get() = preferencesDataStoreFile("mainPrefs")

    /**
     * Each call creates a new DataStore. DataStore fails when two instances are active for the
     * same file in one process, so the result must be shared.
     */
    fun preferencesDataStore(
        context: Context,
    ): DataStore<Preferences> = PreferenceDataStoreFactory.create { context.prefsFile }
}
