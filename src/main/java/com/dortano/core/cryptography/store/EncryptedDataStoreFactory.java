/*
 * Supplies an i_2<h_2> data store for a given Android Context by calling
 * CryptographyStoreProvider.INSTANCE.getDataStore and returning its result through
 * Providers.checkNotNull.
 */
package com.dortano.core.cryptography.store;

import android.content.Context;

import androidx.datastore.core.i_2;
import androidx.datastore.preferences.core.h_2;

import com.newrelic.agent.android.instrumentation.Instrumented;

import provision.Providers;

@Instrumented
public final class EncryptedDataStoreFactory
    implements provision.Provider2<i_2<h_2>> {
    public static i_2<h_2> provideEncryptedDataStore(Context context) {
        return Providers.checkNotNull(CryptographyStoreProvider.INSTANCE.getDataStore(context));
    }
}
