/*
 * Creates the version-change Preferences DataStore by calling the VersionChangeStores companion's
 * createDataStore with the given Context, then returns it through Providers.checkNotNull; no
 * instance is held here.
 */
package com.dortano.core.versionchange;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class VersionChangeDataStoreProvider implements Provider2<DataStore<Preferences>>{
  public static DataStore<Preferences> provideVersionChangeDataStore(Context context) {
    return Providers.checkNotNull(VersionChangeStores.Companion.createDataStore(context));
  }
}
