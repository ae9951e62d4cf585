package com.dortano.feature.search;

import android.content.Context;

import androidx.datastore.core.i_2;
import androidx.datastore.preferences.core.h_2;

import com.newrelic.agent.android.instrumentation.Instrumented;

import zm0.c_2;
import zm0.f_2;

@Instrumented
public final class SearchPreferencesDataStoreProvider implements c_2<i_2<h_2>> {
    /**
     * Static factory. The result is whatever f_2.d returns for the data store built by
     * recentSearchPreferences for this context.
     */
    public static i_2<h_2> provideDataStore(RecentSearchPreferences recentSearchPreferences, Context context) {
        // The context is passed straight through, so the data store it builds depends on the
        // caller's context.
        return f_2.d(recentSearchPreferences.dataStore(context));
    }
}
