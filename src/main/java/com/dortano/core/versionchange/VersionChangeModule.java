/*
 * Keeps the last seen app version and builds the manager that runs version handlers. The version
 * store and change handler are singletons, so the change is worked out once, while a manager is
 * built per injection over those same instances. Each @IntoSet method here adds one handler to the
 * Set<VersionHandler> the manager receives, together with any others bound into that set. Dagger
 * promises no order for a multibound set, so the set gives these handlers no running order.
 */
package com.dortano.core.versionchange;

import android.content.Context;
import app.appinfo.DeviceIdentity;
import app.features.FeatureFlags;
import app.versioning.VersionChangeCacheHandler;
import bellero.versionchange.RatingLogoVersionChangeHandler;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.account.PublicProfileVersionChangeHandler;
import com.dortano.feature.account.usecase.ClearPublicProfileUseCase;
import com.dortano.feature.bellero.worker.UpdateRatingLogoWorkScheduler;
import com.dortano.feature.bootstrap.usecase.FetchBootstrapResourcesUseCase;
import com.dortano.feature.bootstrap.versionchange.BootstrapResourcesVersionHandler;
import com.dortano.feature.bootstrap.worker.BootstrapSchedulable;
import com.dortano.feature.labels.usecase.FetchFreshLabelsForCurrentLanguageUseCase;
import com.dortano.feature.labels.versionchange.LabelsVersionHandler;
import com.dortano.feature.labels.worker.UpdateLabelsWorkScheduler;
import com.dortano.lib.onetrust.OneTrustManager;
import com.dortano.lib.onetrust.OneTrustVersionChangeHandler;
import com.dortano.persistence.files.DirectoryProvider;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.multibindings.IntoSet;
import java.util.Set;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineScope;
import tracking2.TrackingController;

/**
 * The app version change since the last run: the version seen last is kept in a preferences file.
 */
@Module
public final class VersionChangeModule {
    /**
     * Holds only static providers, so it is never created.
     */
    private VersionChangeModule() {
    }

    /** Singleton: the preferences file may have only one DataStore in the process. */
    @Provides
    @Singleton
    static AppVersionStore provideAppVersionStore(@ApplicationContext Context context, DeviceIdentity deviceIdentity) {
        return new AppVersionStoreImpl(VersionChangeStores.Companion.createDataStore(context), deviceIdentity);
    }

    /** Singleton: the change is worked out once per run. */
    @Provides
    @Singleton
    static VersionChangeHandler provideVersionChangeHandler(
            CoroutineScope scope, AppVersionStore appVersionStore, DeviceIdentity deviceIdentity) {
        // The version store passed here is the singleton above, and the scope and device identity
        // are the ones the rest of the graph shares.
        return new VersionChangeHandlerImpl(scope, appVersionStore, deviceIdentity);
    }

    @Provides
    static ApplicationVersionManager provideApplicationVersionManager(Set<VersionHandler> versionHandlers,
            DispatcherProvider dispatcherProvider, VersionChangeHandler versionChangeHandler) {
        // Unscoped: a fresh manager per injection, every one reading the one change handler and
        // running work through the provided dispatchers.
        return new ApplicationVersionManagerImpl(versionHandlers, dispatcherProvider, versionChangeHandler);
    }

    @Provides
    @IntoSet
    static VersionHandler provideRatingLogoVersionChangeHandler(UpdateRatingLogoWorkScheduler updateRatingLogoWorkScheduler) {
        // Gets the rating logo work scheduler; UpdateRatingLogoWorker is registered in
        // WorkerFactoriesModule.
        return new RatingLogoVersionChangeHandler(updateRatingLogoWorkScheduler);
    }

    @Provides
    @IntoSet
    static VersionHandler provideVersionChangeCacheHandler(DirectoryProvider fileStorageProvider) {
        // Gets the directory provider, the same type the file-backed location and A/B caches are
        // built over.
        return new VersionChangeCacheHandler(fileStorageProvider);
    }

    @Provides
    @IntoSet
    static VersionHandler providePublicProfileVersionChangeHandler(ClearPublicProfileUseCase clearPublicProfileUseCase) {
        return new PublicProfileVersionChangeHandler(clearPublicProfileUseCase);
    }

    @Provides
    @IntoSet
    static VersionHandler provideLabelsVersionHandler(TrackingController metricTracker,
            UpdateLabelsWorkScheduler updateLabelsWorkScheduler,
            FetchFreshLabelsForCurrentLanguageUseCase fetchFreshLabelsForCurrentLanguageUseCase,
            FeatureFlags featureFlags) {
        // Labels and bootstrap handlers share one shape: a tracker, a work scheduler, the fetch
        // use case the matching worker in WorkerFactoriesModule also receives, and the feature
        // flags.
        return new LabelsVersionHandler(metricTracker, updateLabelsWorkScheduler,
                fetchFreshLabelsForCurrentLanguageUseCase, featureFlags);
    }

    @Provides
    @IntoSet
    static VersionHandler provideOneTrustVersionChangeHandler(OneTrustManager oneTrustManager) {
        return new OneTrustVersionChangeHandler(oneTrustManager);
    }

    @Provides
    @IntoSet
    static VersionHandler provideBootstrapResourcesVersionHandler(TrackingController metricTracker,
            BootstrapSchedulable fetchBootstrapResourcesWorkScheduler,
            FetchBootstrapResourcesUseCase fetchBootstrapResourcesUseCase, FeatureFlags featureFlags) {
        // The scheduler arrives typed as BootstrapSchedulable; FetchBootstrapResourcesWorker gets
        // the same FetchBootstrapResourcesUseCase type.
        return new BootstrapResourcesVersionHandler(metricTracker, fetchBootstrapResourcesWorkScheduler,
                fetchBootstrapResourcesUseCase, featureFlags);
    }
}
