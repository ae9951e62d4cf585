/*
 * Dagger module that wires one singleton MParticleProviderImpl and exposes it under two
 * interfaces, so tracker calls and session id reads share one object's state. The provider's data
 * store, timestamp formatter, queue, key provider and values provider are built by hand inside
 * that one method rather than injected. The lifecycle observer and the analytics event sender are
 * each added to a multibound set. Both of them wrap whatever MParticleTracker resolves to, which
 * is that same singleton.
 */
package com.dortano.framework.mparticle.provider;

import analytics2.EventSender;
import android.content.Context;
import app.appinfo.DeviceIdentity;
import app.features.FeatureFlags;
import com.dortano.analytics.api.IdentifierProvider;
import com.dortano.core.lifecycle.app.AppLifecycleDependencies;
import com.dortano.core.lifecycle.app.AppLifecycleObserver;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase;
import com.dortano.feature.account.usecase.IsAccountPremiumPlusUseCaseImpl;
import com.dortano.feature.account.usecase.IsAccountPremiumUseCaseImpl;
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase;
import com.dortano.framework.mparticle.MParticleAnalytics;
import com.dortano.framework.mparticle.MParticleDataStoreProvider;
import com.dortano.framework.mparticle.MParticleLifecycleObserver;
import com.dortano.framework.mparticle.MParticleQueueImpl;
import com.dortano.framework.mparticle.provider.state.FirstLaunchDateHandler;
import com.dortano.framework.mparticle.provider.state.FirstSessionHandler;
import com.dortano.framework.mparticle.provider.state.MparticleDataStore;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.multibindings.IntoSet;
import javax.inject.Singleton;
import keyvalue.ConfiguredMParticleKeyProvider;
import kotlinx.coroutines.CoroutineScope;

/**
 * Binds MParticleTracker and SessionIdProvider to one MParticleProviderImpl (the mParticle events and
 * session id), with its queue, its "mParticle" preferences store and the tracking keys' texts from
 * the app settings; and joins its app lifecycle observer (start and stop of the app) and its sender of
 * the app's analytics states and actions.
 */
@Module
public final class MParticleTrackerModule {
    /**
     * The module holds only static providers, so it is never instantiated.
     */
    private MParticleTrackerModule() {
    }

    /** Singleton: it holds the referring page and entry state, and its queue and store are one per app. */
    @Provides
    @Singleton
    static MParticleProviderImpl provideMParticleProviderImpl(CoroutineScope scope,
            DispatcherProvider dispatcherProvider, DeviceIdentity applicationInfo, Configs configs,
            FeatureFlags featureFlags, UserIdentityProvider userIdentityProvider,
            IdentifierProvider analyticsInfoProvider, GetAccountSegmentsUseCase getAccountSegmentsUseCase,
            IsUserAuthenticatedUseCase isUserAuthenticatedUseCase, @ApplicationContext Context context) {
        // The store factory is passed as a lambda, so createDataStore is not run here. This one
        // store instance is shared by the provider, both session handlers and the values provider.
        MparticleDataStore dataStore =
                new MparticleDataStore(() -> MParticleDataStoreProvider.INSTANCE.createDataStore(context));
        // One formatter serves both the provider and FirstLaunchDateHandler, so both format
        // timestamps through the same instance.
        IsoTimestampFormatter timestampFormatter = new IsoTimestampFormatter();
        // The queue gets the same scope and dispatcher provider as the provider itself. Both
        // premium checks are built here over the same account segments use case.
        return new MParticleProviderImpl(scope, dispatcherProvider,
                new MParticleQueueImpl(scope, dispatcherProvider), applicationInfo,
                new ConfiguredMParticleKeyProvider(configs), featureFlags, userIdentityProvider, dataStore,
                new AnalyticsAttributeMapper(analyticsInfoProvider), timestampFormatter,
                new FirstSessionHandler(dataStore), new FirstLaunchDateHandler(dataStore, timestampFormatter),
                new MparticleValuesProvider(new IsAccountPremiumPlusUseCaseImpl(getAccountSegmentsUseCase),
                        new IsAccountPremiumUseCaseImpl(getAccountSegmentsUseCase), isUserAuthenticatedUseCase,
                        dataStore));
    }

    @Provides
    static MParticleTracker provideMParticleTracker(MParticleProviderImpl provider) {
        // This is the same singleton that SessionIdProvider returns below, so both see one queue
        // and one store.
        return provider;
    }

    @Provides
    static SessionIdProvider provideSessionIdProvider(MParticleProviderImpl provider) {
        // This returns the same object as MParticleTracker above, so session ids come from the
        // provider that sends the events.
        return provider;
    }

    /**
     * This contribution is unscoped, so each build of the observer set makes a new observer, but
     * every one of them wraps the singleton tracker.
     */
    @Provides
    @IntoSet
    static AppLifecycleObserver provideMParticleLifecycleObserver(MParticleTracker mParticleProvider,
            AppLifecycleDependencies dependencies) {
        return new MParticleLifecycleObserver(mParticleProvider, dependencies);
    }

    @Provides
    @IntoSet
    static EventSender provideMParticleAnalytics(DispatcherProvider dispatcherProvider,
            MParticleTracker mParticleProvider) {
        // Adds an mParticle sender to the set of EventSender. It is given the dispatcher provider
        // and the singleton tracker.
        return new MParticleAnalytics(dispatcherProvider, mParticleProvider);
    }
}
