package com.dortano.feature.search;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import zm0.c_2;

@Instrumented
public final class SearchPreferencesDataStoreProvider implements c_2<DataStore<Preferences>> {
    /**
     * Static factory. The result is whatever Preconditions.checkNotNullFromProvides returns for the data store built by
     * recentSearchPreferences for this context.
     */
    public static DataStore<Preferences> provideDataStore(RecentSearchPreferences recentSearchPreferences, Context context) {
        // The context is passed straight through, so the data store it builds depends on the
        // caller's context.
        return Preconditions.checkNotNullFromProvides(recentSearchPreferences.dataStore(context));
    }
}
