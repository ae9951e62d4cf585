/*
 * Hands out a Preferences DataStore backed by one named file; prefsFile supplies the path that
 * dataStore reads.
 */
package veldetro

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.File

@Instrumented
object VeldeTroDataStore  {
    /**
     * The name is placed under the app's files/datastore directory with a .preferences_pb suffix.
     */
    private fun prefsFile(context: Context): File = context.preferencesDataStoreFile("paid_sharing_prefs")
    /**
     * A new store is built on every call, and produceFile runs when that store first needs its
     * file.
     */
    fun dataStore(context: Context): DataStore<Preferences> =
        PreferenceDataStoreFactory.create (
            produceFile = {
                prefsFile(context)
            }
        )
}
