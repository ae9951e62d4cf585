/*
 * Gets the time-settings Preferences DataStore for a Context from the TimePreferences singleton
 * and returns it through Providers.checkNotNull; whether repeated calls share one instance is
 * decided by TimePreferences, not here.
 */
package com.dortano.core.time;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class TimePreferencesDataStoreProvider implements Provider2<DataStore<Preferences>>{
  public static DataStore<Preferences> provideTimeDataStore(Context context) {
    return Providers.checkNotNull(TimePreferences.INSTANCE.timePreferencesDataStore(context));
  }
}
