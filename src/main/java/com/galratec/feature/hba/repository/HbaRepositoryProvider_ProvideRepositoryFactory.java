/*
 * Dagger provider factory that, despite its repository name, supplies a Preferences DataStore from
 * HbaNotificationDataStoreProvider.
 */
package com.galratec.feature.hba.repository;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import zm0.c_2;

@Instrumented
public final class HbaRepositoryProvider_ProvideRepositoryFactory implements c_2<DataStore<Preferences>> {
  public static DataStore<Preferences> provideRepository(Context context) {
    // A null result from createNotificationDataStore throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(HbaNotificationDataStoreProvider.INSTANCE.createNotificationDataStore(context));
  }
}
