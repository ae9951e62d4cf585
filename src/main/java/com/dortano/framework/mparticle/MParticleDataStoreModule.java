/*
 * Static, stateless provider that forwards the Context to MParticleDataStoreProvider and returns
 * the preferences data store it creates.
 */
package com.dortano.framework.mparticle;

import android.content.Context;

import androidx.datastore.preferences.core.h_2;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

@Instrumented
public final class MParticleDataStoreModule implements zm0.c_2<androidx.datastore.core.i_2<h_2>> {
    /**
     * Returns the preferences store that MParticleDataStoreProvider creates for this context,
     * passed through Preconditions.checkNotNullFromProvides.
     */
    public static androidx.datastore.core.i_2<h_2> provideMParticleDataStore(
            Context context
    ) {
        // If the provider yields null, checkNotNullFromProvides throws NullPointerException rather
        // than passing null to whatever is being injected.
        return Preconditions.checkNotNullFromProvides(MParticleDataStoreProvider.INSTANCE.createDataStore(context));
    }
}
