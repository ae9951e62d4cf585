/*
 * Dagger provider factory for a Preferences DataStore. It delegates creation to
 * SupportWidgetDataStore.dataStore with the Android context it receives.
 */
package com.galratec.feature.courtsidelive.impl.store;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import zm0.c_2;

@Instrumented
public final class VelletixLiveDataStoreProvider_ProvideDataStoreFactory implements c_2<DataStore<Preferences>> {
  /**
   * Builds the preferences store from the given context and passes it through Preconditions.checkNotNullFromProvides.
   */
  public static DataStore<Preferences> provideDataStore(SupportWidgetDataStore widgetDataStore,
      Context context) {
    // A null result from dataStore makes the check throw a NullPointerException.
    return Preconditions.checkNotNullFromProvides(widgetDataStore.dataStore(context));
  }
}
