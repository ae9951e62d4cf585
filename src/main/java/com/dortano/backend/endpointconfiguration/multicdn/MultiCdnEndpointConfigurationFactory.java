/*
 * Supplies a MultiCdnHeadService that MultiCdnServiceFactory.INSTANCE.createService builds from
 * the given Retrofit, returned through Providers.checkNotNull.
 */
package com.dortano.backend.endpointconfiguration.multicdn;

import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Retrofit;

import provision.Provider2;
import provision.Providers;

@Instrumented
public final class MultiCdnEndpointConfigurationFactory
    implements Provider2<MultiCdnHeadService> {

    public static MultiCdnHeadService provideMultiCdnApi(Retrofit retrofit) {
        return Providers.checkNotNull(MultiCdnServiceFactory.INSTANCE.createService(retrofit));
    }
}
