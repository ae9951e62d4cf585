package com.galratec.feature.courtsidelive.impl.store;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.newrelic.agent.android.instrumentation.Instrumented;

import zm0.c_2;
import zm0.f_2;

@Instrumented
public final class VelletixLiveDataStoreProvider_ProvideDataStoreFactory implements c_2<DataStore<Preferences>> {
  /**
   * Builds the preferences store from the given context and passes it through f_2.d.
   */
  public static DataStore<Preferences> provideDataStore(SupportWidgetDataStore widgetDataStore,
      Context context) {
    return f_2.d(widgetDataStore.dataStore(context));
  }
}
