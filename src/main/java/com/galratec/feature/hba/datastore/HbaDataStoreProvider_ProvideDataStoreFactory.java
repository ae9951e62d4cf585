/*
 * Dagger provider factory that gets a Preferences DataStore from the HbaDataStoreProvider
 * singleton, using the given context.
 */
package com.galratec.feature.hba.datastore;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import zm0.c_2;

@Instrumented
public final class HbaDataStoreProvider_ProvideDataStoreFactory implements c_2<DataStore<Preferences>> {
  public static DataStore<Preferences> provideDataStore(Context context) {
    // A null DataStore from createDataStore throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(HbaDataStoreProvider.INSTANCE.createDataStore(context));
  }
}
