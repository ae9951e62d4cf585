/*
 * Supplies the preferences DataStore that the given PreferencesProvider creates for the context.
 * The result passes through Providers.checkNotNull before it is returned.
 */
package prefs;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class DataStoreProvider implements Provider2<DataStore<Preferences>> {

    public static DataStore<Preferences> a(PreferencesProvider preferencesProvider, Context context) {
        return Providers.checkNotNull(preferencesProvider.preferencesDataStore(context));
    }
}
