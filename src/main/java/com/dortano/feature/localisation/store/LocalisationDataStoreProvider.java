/*
 * Supplies the localisation preferences data store from
 * LocalisationPreferences.Companion.createDataStore; unlike the module-based providers, it needs
 * only a Context.
 */
package com.dortano.feature.localisation.store;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

@Instrumented
public final class LocalisationDataStoreProvider implements zm0.c_2<androidx.datastore.core.i_2<androidx.datastore.preferences.core.h_2>> {
    public static androidx.datastore.core.i_2<androidx.datastore.preferences.core.h_2> provideDataStore(Context context) {
        // Null from createDataStore throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(LocalisationPreferences.Companion.createDataStore(context));
    }
}
