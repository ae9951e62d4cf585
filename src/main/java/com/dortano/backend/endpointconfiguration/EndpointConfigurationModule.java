/*
 * Dagger bindings that build the app Retrofit's endpoint interceptor and the multi-CDN machinery
 * behind it. The interceptor reads endpoints from a ConsolidatedEndpointConfiguration over
 * Configs, retries through a RetryingInterceptor with a blocking backoff policy, and hands
 * requests to a MultiCdnRequestExecutor. The interceptor and the executor get the one singleton
 * RetryHandler. The HEAD service binding is unscoped, but the executor reaches it through one
 * Lazy, which Dagger resolves on the first get and then reuses.
 */
package com.dortano.backend.endpointconfiguration;

import app.features.FeatureFlags;
import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.backend.endpointconfiguration.multicdn.CdnErrorManagerImpl;
import com.dortano.backend.endpointconfiguration.multicdn.CdnFallbackLimitImpl;
import com.dortano.backend.endpointconfiguration.multicdn.EndpointErrorTrackerImpl;
import com.dortano.backend.endpointconfiguration.multicdn.IsDefaultCdnReadyImpl;
import com.dortano.backend.endpointconfiguration.multicdn.MultiCdnExecutor;
import com.dortano.backend.endpointconfiguration.multicdn.MultiCdnHeadService;
import com.dortano.backend.endpointconfiguration.multicdn.MultiCdnRequestExecutor;
import com.dortano.backend.endpointconfiguration.multicdn.MultiCdnServiceFactory;
import com.dortano.backend.endpointconfiguration.multicdn.MultiCdnTelemetryImpl;
import com.dortano.backend.endpointconfiguration.multicdn.ResetJitterImpl;
import com.dortano.backend.endpointconfiguration.multicdn.RetryOnStatusPolicy;
import com.dortano.backend.telemetry.CdnRequestTracking;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.time.SystemClockSource;
import configs.Configs;
import dagger.Lazy;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineScope;
import retrofit2.Retrofit;

/**
 * The app Retrofit's endpoint interceptor: endpoints and retry timings from the app config (the
 * consolidated backend config, or the legacy endpoint definitions while its flag is off), retries
 * per attempt, and multi-CDN switching when backend switching is enabled.
 */
@Module
public final class EndpointConfigurationModule {

    /**
     * Private, because the module has only static provider methods.
     */
    private EndpointConfigurationModule() {
    }

    @Provides
    @Singleton
    static EndpointInterceptor provideEndpointInterceptor(
            EndpointConfiguration endpointConfiguration,
            MultiCdnExecutor multiCdnExecutor,
            RetryHandler retryHandler,
            FeatureFlags featureFlags) {
        // The retry handler given here is the same singleton instance the multi-CDN executor is
        // built with.
        return new RetrofitEndpointInterceptor(endpointConfiguration, multiCdnExecutor, retryHandler, featureFlags);
    }

    @Provides
    @Singleton
    static EndpointConfiguration provideEndpointConfiguration(Configs configs, FeatureFlags featureFlags) {
        // The resolver and the configuration read the same Configs instance.
        return new ConsolidatedEndpointConfiguration(configs, featureFlags, new EndpointConfigResolver(configs));
    }

    @Provides
    @Singleton
    static RetryHandler provideRetryHandler(CdnRequestTracking cdnRequestTracking) {
        // The backoff policy is created once per handler, and the handler is a singleton, so one
        // policy serves the app.
        return new RetryingInterceptor(new BlockingBackoffPolicy(), cdnRequestTracking);
    }

    /**
     * Singleton: the current CDN, the per-key overrides and the error counts are shared by every
     * request. The HEAD service is lazy because it is built from the Retrofit this interceptor
     * serves.
     */
    @Provides
    @Singleton
    static MultiCdnExecutor provideMultiCdnExecutor(
            Configs configs,
            RetryHandler retryHandler,
            CoroutineScope scope,
            DispatcherProvider dispatcherProvider,
            AnalyticsTracker analyticsTracker,
            Lazy<MultiCdnHeadService> headService) {
        // One tracker is passed to both the error manager and the executor, so both work on the
        // same endpoint error state.
        EndpointErrorTrackerImpl endpointErrorTracker = new EndpointErrorTrackerImpl();
        // Telemetry is shared the same way between the error manager and the executor.
        MultiCdnTelemetryImpl telemetry = new MultiCdnTelemetryImpl(scope, configs, analyticsTracker);
        // The headService::get reference defers building the HEAD service until the readiness
        // check first calls it.
        CdnErrorManagerImpl cdnErrorManager = new CdnErrorManagerImpl(endpointErrorTracker, new ResetJitterImpl(),
                new SystemClockSource(), scope, dispatcherProvider,
                new IsDefaultCdnReadyImpl(configs, headService::get), telemetry);
        return new MultiCdnRequestExecutor(configs, endpointErrorTracker, cdnErrorManager, retryHandler,
                new RetryOnStatusPolicy(), new CdnFallbackLimitImpl(), telemetry);
    }

    @Provides
    static MultiCdnHeadService provideMultiCdnHeadService(Retrofit retrofit) {
        // Each injection of this unscoped binding builds a new service from the given Retrofit.
        return MultiCdnServiceFactory.INSTANCE.createService(retrofit);
    }
}
