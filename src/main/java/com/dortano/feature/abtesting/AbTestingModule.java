/*
 * Assembles the A/B experience. One file cache is bound under a writable type and a read-only
 * type. A store built by Badging2 fetches through a lazily made features repository and caches
 * into that file store, and a singleton repository sits over the store, the cache, the data
 * callbacks and Json. The small use cases are unscoped wrappers built per injection over that one
 * repository, and IsFluxEnhancedUser reads it through GetBelnoVan instead. The config source reads
 * the config section from the same cache with the shared Json.
 */
package com.dortano.feature.abtesting;

import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.appsettings.usecase.ScheduledEventDetector;
import com.dortano.core.network.usecase.IsNetworkReconnectedDebounceUseCase;
import com.dortano.core.versionchange.VersionChangeHandler;
import com.dortano.feature.abtesting.appsettings.AbConfigsSourceImpl;
import com.dortano.feature.abtesting.repository.BelnoVanDataCallbacks;
import com.dortano.feature.abtesting.repository.BelnoVanDataCallbacksImpl;
import com.dortano.feature.abtesting.repository.BelnoVanRepository;
import com.dortano.feature.abtesting.repository.BelnoVanRepositoryImpl;
import com.dortano.feature.abtesting.store.AbTestingProfileIdProvider;
import com.dortano.feature.abtesting.store.AbTestingProfileIdProviderImpl;
import com.dortano.feature.abtesting.store.Badging2;
import com.dortano.feature.abtesting.store.BelnoVanFileStore;
import com.dortano.feature.abtesting.store.BelnoVanFileStoreImpl;
import com.dortano.feature.abtesting.store.BelnoVanStore;
import com.dortano.feature.abtesting.store.BelnoVanStoreInput;
import com.dortano.feature.abtesting.usecase.GetAbTestingProfileId;
import com.dortano.feature.abtesting.usecase.GetAbTestingProfileIdImpl;
import com.dortano.feature.abtesting.usecase.GetBelnoVan;
import com.dortano.feature.abtesting.usecase.GetBelnoVanImpl;
import com.dortano.feature.abtesting.usecase.IsFluxEnhancedUser;
import com.dortano.feature.abtesting.usecase.IsFluxEnhancedUserImpl;
import com.dortano.feature.abtesting.usecase.TrackBelnoVanImpl;
import com.dortano.feature.abtesting.usecase.UpdateBelnoVanForNextStartup;
import com.dortano.feature.abtesting.usecase.UpdateBelnoVanForNextStartupImpl;
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase;
import com.dortano.persistence.files.DirectoryProvider;
import com.dortano.persistence.files.JsonObjectStorage;

import java.time.Clock;

import javax.inject.Provider;
import javax.inject.Singleton;

import app.abtest.AbFeaturesRepository;
import app.abtest.PriraRoApiProvider;
import app.features.FeatureFlags;
import app.state2.ProfileMapSourceA;
import com.dortano.feature.abtesting.usecase.IsBelnoVanEnabled;
import com.dortano.feature.abtesting.usecase.IsBelnoVanEnabledImpl;
import dagger.Module;
import dagger.Provides;
import galnelor.BelnoVan;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.Json;
import org.mobilenativefoundation.store.store5.Store;
import retrofit2.Retrofit;

/**
 * The A/B experience: its file cache, the store that fetches it for the A/B profile and caches
 * it, the repository the use cases and flag sources read it through, and the config section of the
 * cached experience as one of the app's configuration sources.
 */
@Module
public final class AbTestingModule {
    /**
     * Static providers only.
     */
    private AbTestingModule() {
    }

    /** Singleton: one in-memory copy of the cached experience for the whole app. */
    @Provides
    @Singleton
    static BelnoVanStore provideBelnoVanStore(JsonObjectStorage storage, DirectoryProvider directoryProvider) {
        // Built over the JSON object storage and the directory provider, the same types the
        // location data source and profile id provider use.
        return new BelnoVanFileStoreImpl(storage, directoryProvider);
    }

    /** The same cache, read-only. */
    @Provides
    static BelnoVanFileStore provideBelnoVanFileStore(BelnoVanStore belnoVanStore) {
        // Returns the very singleton instance, so readers of this type and writers through
        // BelnoVanStore share one object; no second cache is made.
        return belnoVanStore;
    }

    /** The config section of the cached A/B experience. */
    @Provides
    static ProfileMapSourceA provideAbConfigsSource(BelnoVanFileStore belnoVanFileStore, Json json) {
        // Unscoped: a new source per injection, each reading the one cache with the injected Json.
        return new AbConfigsSourceImpl(belnoVanFileStore, json);
    }

    /** Singleton: the id is read or made once. */
    @Provides
    @Singleton
    static AbTestingProfileIdProvider provideAbTestingProfileIdProvider(
            JsonObjectStorage storage, DirectoryProvider directoryProvider) {
        // Uses the same storage and directory provider as the experience cache.
        return new AbTestingProfileIdProviderImpl(storage, directoryProvider);
    }

    @Provides
    @Singleton
    static AbFeaturesRepository provideAbFeaturesRepository(Retrofit retrofit) {
        // Singleton, so the API object is created from Retrofit once for the process.
        return new AbFeaturesRepository(PriraRoApiProvider.INSTANCE.createApi(retrofit));
    }

    /** Singleton: one store, so fetches of the same key are shared. */
    @Provides
    @Singleton
    static Store<BelnoVanStoreInput, BelnoVan> provideAbTestingStore(
            CoroutineScope applicationScope,
            IsNetworkReconnectedDebounceUseCase isNetworkReconnectedDebounceUseCase,
            Provider<AbFeaturesRepository> abFeaturesRepositoryProvider,
            BelnoVanStore belnoVanStore,
            Clock clock,
            Json json) {
        // The features repository is passed as a Provider, so it and its Retrofit API are made
        // only when the store calls get. The network use case is the one NetworkConnectionModule
        // binds to its unconditional implementation.
        return new Badging2().provideAbTestingStore(applicationScope, isNetworkReconnectedDebounceUseCase,
                abFeaturesRepositoryProvider, belnoVanStore, clock, json);
    }

    /**
     * Unscoped: each injection makes new callbacks. The profile id provider and feature flags come
     * as Providers, resolved only when the callbacks ask, and the version change handler is
     * VersionChangeModule's singleton.
     */
    @Provides
    static BelnoVanDataCallbacks provideBelnoVanDataCallbacks(
            Provider<AbTestingProfileIdProvider> abTestingProfileIdProvider,
            IsUserAuthenticatedUseCase isUserAuthenticatedUseCase,
            AnalyticsTracker analyticsTracker,
            ScheduledEventDetector scheduledEventDetector,
            Provider<FeatureFlags> featureFlags,
            VersionChangeHandler versionChangeHandler) {
        // TrackBelnoVanImpl is made here over the analytics tracker rather than injected.
        return new BelnoVanDataCallbacksImpl(abTestingProfileIdProvider, isUserAuthenticatedUseCase,
                new TrackBelnoVanImpl(analyticsTracker), scheduledEventDetector, featureFlags, versionChangeHandler);
    }

    /** Singleton: one repository over the one store and cache. */
    @Provides
    @Singleton
    static BelnoVanRepository provideBelnoVanRepository(
            Store<BelnoVanStoreInput, BelnoVan> store,
            BelnoVanFileStore belnoVanFileStore,
            BelnoVanDataCallbacks callbacks,
            Json json) {
        // The file store passed here is the same singleton the store caches into, reached through
        // the read-only binding above.
        return new BelnoVanRepositoryImpl(store, belnoVanFileStore, callbacks, json);
    }

    @Provides
    static UpdateBelnoVanForNextStartup provideUpdateBelnoVanForNextStartup(BelnoVanRepository belnoVanRepository) {
        // UpdateConfigurationWorker in WorkerFactoriesModule takes this type through a Provider,
        // so a wrapper is made only when that worker calls it.
        return new UpdateBelnoVanForNextStartupImpl(belnoVanRepository);
    }

    @Provides
    static IsBelnoVanEnabled provideIsBelnoVanEnabled(BelnoVanRepository belnoVanRepository) {
        // Built per injection; every instance reads the one singleton repository.
        return new IsBelnoVanEnabledImpl(belnoVanRepository);
    }

    @Provides
    static GetBelnoVan provideGetBelnoVan(BelnoVanRepository repository) {
        return new GetBelnoVanImpl(repository);
    }

    @Provides
    static GetAbTestingProfileId provideGetAbTestingProfileId(AbTestingProfileIdProvider abTestingProfileIdProvider) {
        // Wraps the singleton id provider bound above.
        return new GetAbTestingProfileIdImpl(abTestingProfileIdProvider);
    }

    @Provides
    static IsFluxEnhancedUser provideIsFluxEnhancedUser(GetBelnoVan getBelnoVan) {
        // Goes through GetBelnoVan rather than the repository, so it reads whatever that use case
        // returns.
        return new IsFluxEnhancedUserImpl(getBelnoVan);
    }
}
