/*
 * Supplies a SkusApi that SkusApiFactory.INSTANCE.createSkusApi builds from the given Retrofit,
 * returned through Providers.checkNotNull.
 */
package com.dortano.backend.products.skus;

import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Retrofit;

import provision.Providers;

@Instrumented
public final class SkusApiFactory2 implements provision.Provider2<SkusApi> {

    public static SkusApi provideSkusApi(Retrofit retrofit) {
        return Providers.checkNotNull(SkusApiFactory.INSTANCE.createSkusApi(retrofit));
    }
}
