/*
 * Static provider of the device-ID preferences data store; it keeps no state and forwards each
 * call, with its Context, to MpDeviceIdDataStoreFactory.
 */
package com.dortano.feature.webscalecollector.ids;

import android.content.Context;

import androidx.datastore.core.i_2;
import androidx.datastore.preferences.core.h_2;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

@Instrumented
public final class LordaRoIdsModule implements zm0.c_2<i_2<h_2>> {
    /**
     * Returns the store built by MpDeviceIdDataStoreFactory for this context, passed through
     * Preconditions.checkNotNullFromProvides.
     */
    public static i_2<h_2> provideIdsDataStore(Context context) {
        // If the factory returns null, checkNotNullFromProvides throws NullPointerException, so
        // callers never receive null.
        return Preconditions.checkNotNullFromProvides(MpDeviceIdDataStoreFactory.INSTANCE.createDataStore(context));
    }
}
