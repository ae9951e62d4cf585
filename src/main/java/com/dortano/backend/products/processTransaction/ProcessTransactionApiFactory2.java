/*
 * Supplies a ProcessTransactionApi that ProcessTransactionApiFactory.INSTANCE.createApi builds
 * from the given Retrofit, with the result passed through Providers.checkNotNull before it is
 * returned.
 */
package com.dortano.backend.products.processTransaction;

import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Retrofit;

import provision.Providers;

@Instrumented
public final class ProcessTransactionApiFactory2
    implements provision.Provider2<ProcessTransactionApi> {

    public static ProcessTransactionApi provideProcessTransactionApi(Retrofit retrofit) {
        return Providers.checkNotNull(ProcessTransactionApiFactory.INSTANCE.createApi(retrofit));
    }
}
