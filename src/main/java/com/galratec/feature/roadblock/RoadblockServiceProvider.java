/*
 * Builds the roadblock service by asking the shared RoadblockApiModule singleton to create its API
 * from the given Retrofit instance, then wraps that result with Providers.of.
 */
package com.galratec.feature.roadblock;

import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Retrofit;

import injection.Provider;
import injection.Providers;

@Instrumented
public final class RoadblockServiceProvider implements Provider<RoadblockService> {

    public static RoadblockService provideService(Retrofit retrofit) {
        return Providers.of(RoadblockApiModule.INSTANCE.createRoadblockApi(retrofit));
    }
}
