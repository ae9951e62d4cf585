/*
 * Feeds Hilt's worker factory a map from class name to assisted factory. When WorkManager needs a
 * worker, Hilt looks up the worker's class name and calls the matching provider here, which
 * resolves its dependencies. It then runs the returned lambda with the Context and
 * WorkerParameters WorkManager passes. Because these providers are unscoped, their arguments are
 * resolved anew for every worker created, and a Provider argument delays that further, to when the
 * worker itself asks. A key that differs from the class name makes the lookup miss. WorkManager
 * then falls back to building the worker by reflection, which needs a constructor taking only
 * Context and WorkerParameters.
 */
package com.dortano.core.work;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;
import app.features.FeatureFlags;
import app.work2.WorkTimeTracker;
import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.appsettings.usecase.UpdateAppSettingsCache;
import com.dortano.configuration.tracker.ConfigurationTracker;
import com.dortano.configuration.usecase.ShouldKillAppForConfigRefresh;
import com.dortano.configuration.worker.UpdateConfigurationWorker;
import com.dortano.core.menu.usecase.FetchFreshMenuUseCase;
import com.dortano.core.menu.worker.UpdateMenuWorker;
import com.dortano.core.restart.RestartHandler;
import com.dortano.core.time.usecase.SyncClockUseCase;
import com.dortano.core.time.worker.SyncClockWorker;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.abtesting.usecase.UpdateBelnoVanForNextStartup;
import com.dortano.feature.account.usecase.GetAndUpdateUserDetailsUseCase;
import com.dortano.feature.account.usecase.PublicProfileResultUseCase;
import com.dortano.feature.account.worker.EntitlementsRefreshWorker;
import com.dortano.feature.account.worker.UpdatePublicProfileWorker;
import com.dortano.feature.account.worker.UpdateUserDetailsWorker;
import com.dortano.feature.applogo.usecase.FetchFreshAppLogosUseCase;
import com.dortano.feature.applogo.worker.UpdateAppLogoWorker;
import com.dortano.feature.audiosubtitles.usecase.FetchFreshAudioAndSubtitlesUseCase;
import com.dortano.feature.audiosubtitles.worker.UpdateAudioAndSubtitlesWorker;
import com.dortano.feature.bellero.usecase.FetchFreshBelleRoUseCase;
import com.dortano.feature.bellero.worker.UpdateRatingLogoWorker;
import com.dortano.feature.bookmarks.usecase.SyncFailedBookmarksUseCase;
import com.dortano.feature.bookmarks.worker.UnsyncedBookmarksWorker;
import com.dortano.feature.bootstrap.usecase.ApkOptimizationLogger;
import com.dortano.feature.bootstrap.usecase.FetchBootstrapResourcesUseCase;
import com.dortano.feature.bootstrap.usecase.GetProfileStatusUseCase;
import com.dortano.feature.bootstrap.worker.FetchBootstrapResourcesWorker;
import com.dortano.feature.bootstrap.worker.PrefetchMyStuffWorker;
import com.dortano.feature.bootstrap.worker.PrefetchSessionHubWorker;
import com.dortano.feature.bootstrap.worker.PrefetchViewHistoryWorker;
import com.dortano.feature.bootstrap.worker.ProfileVerifierWorker;
import com.dortano.feature.browse.BrowseDatabaseCleanupWorker;
import com.dortano.feature.browse.VerticalVideoDatabaseCleanupWorker;
import com.dortano.feature.browse.repository.PageRepository;
import com.dortano.feature.browse.repository.PlaylistRepository;
import com.dortano.feature.continuewatching.usecase.FetchContinueWatchingUseCase;
import com.dortano.feature.downloads.analytics.DownloadsPersistentTracker;
import com.dortano.feature.downloads.analytics.DownloadsTrackerDispatcherWorker;
import com.dortano.feature.entitlementsrefresh.EntitlementsRefreshManager;
import com.dortano.feature.entitlementsrefresh.ShouldRefreshEntitlementsUseCase;
import com.dortano.feature.labels.usecase.FetchFreshLabelsForCurrentLanguageUseCase;
import com.dortano.feature.labels.usecase.FetchLabelsForAllPersonasUseCase;
import com.dortano.feature.labels.worker.FetchLabelsForAllPersonasWorker;
import com.dortano.feature.labels.worker.UpdateLabelsWorker;
import com.dortano.feature.mystuff.usecase.GetFreshMyStuffUseCase;
import com.dortano.feature.postauthentication.persona.DetermineCurrentPersona;
import com.dortano.feature.postauthentication.persona.UpdateAndSetPersona;
import com.dortano.feature.postauthentication.worker.UpdateAndSetPersonaWorker;
import com.dortano.player.legacy.usecase.prefetch.PrefetchSessionLifecycleObserver;
import com.galratec.feature.viewhistory.usecase.RefreshViewHistoryUseCase;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;
import javax.inject.Provider;

/**
 * Registers the app's workers with Hilt's worker factory: each entry, keyed by the worker's class
 * name, builds the worker from the Context and WorkerParameters WorkManager passes and the
 * dependencies bound in the application's component.
 */
@Module
public final class WorkerFactoriesModule {
    /**
     * Only static providers; never created.
     */
    private WorkerFactoriesModule() {
    }

    /**
     * The restart handler and the next-startup A/B update arrive as Providers and are handed on as
     * method references, so each is resolved only when the worker calls it, not when this factory
     * is built.
     */
    @Provides
    @IntoMap
    @StringKey("com.dortano.configuration.worker.UpdateConfigurationWorker")
    static WorkerAssistedFactory<? extends ListenableWorker> provideUpdateConfigurationWorkerFactory(
            Provider<UpdateBelnoVanForNextStartup> updateBelnoVanForNextStartup,
            Provider<RestartHandler> restartHandler,
            WorkTimeTracker initialDelayHandler,
            ShouldKillAppForConfigRefresh shouldKillAppForConfigRefresh,
            UpdateAppSettingsCache updateAppSettingsCache,
            ConfigurationTracker configurationTracking) {
        // The WorkTimeTracker goes where the worker takes its initial delay handler; the
        // kill-for-refresh check, settings cache and configuration tracker are passed as resolved
        // for this creation.
        return (context, workerParameters) -> new UpdateConfigurationWorker(
                context, workerParameters, updateBelnoVanForNextStartup::get, restartHandler::get, initialDelayHandler, shouldKillAppForConfigRefresh, updateAppSettingsCache, configurationTracking);
    }

    /**
     * One dependency, the fresh-menu fetch use case, resolved each time a menu worker is built.
     */
    @Provides
    @IntoMap
    @StringKey("com.dortano.core.menu.worker.UpdateMenuWorker")
    static WorkerAssistedFactory<? extends ListenableWorker> provideUpdateMenuWorkerFactory(
            FetchFreshMenuUseCase fetchFreshMenuUseCase) {
        // The lambda captures the use case resolved alongside it, so each worker instance gets the
        // one resolved for its own creation.
        return (context, workerParameters) -> new UpdateMenuWorker(
                context, workerParameters, fetchFreshMenuUseCase);
    }


    /**
     * This and the single-dependency entries below follow one pattern: the use case, repository or
     * manager is resolved per worker creation and passed straight into the constructor after
     * Context and WorkerParameters.
     */
    @Provides
    @IntoMap
    @StringKey("com.dortano.feature.bookmarks.worker.UnsyncedBookmarksWorker")
    static WorkerAssistedFactory<? extends ListenableWorker> provideUnsyncedBookmarksWorkerFactory(
            SyncFailedBookmarksUseCase syncFailedBookmarksUseCase) {
        return (context, workerParameters) -> new UnsyncedBookmarksWorker(
                context, workerParameters, syncFailedBookmarksUseCase);
    }

    /**
     * The three prefetch workers take different sources: My Stuff through its use case, the
     * session hub through a lifecycle observer, view history through two use cases plus flags.
     */
    @Provides
    @IntoMap
    @StringKey("com.dortano.feature.bootstrap.worker.PrefetchMyStuffWorker")
    static WorkerAssistedFactory<? extends ListenableWorker> providePrefetchMyStuffWorkerFactory(
            GetFreshMyStuffUseCase getFreshMyStuffUseCase) {
        return (context, workerParameters) -> new PrefetchMyStuffWorker(
                context, workerParameters, getFreshMyStuffUseCase);
    }

    /**
     * The observer is passed on as a Provider, not resolved, so the worker decides when to build
     * it; the dispatcher provider is resolved now.
     */
    @Provides
    @IntoMap
    @StringKey("com.dortano.feature.bootstrap.worker.PrefetchSessionHubWorker")
    static WorkerAssistedFactory<? extends ListenableWorker> providePrefetchSessionHubWorkerFactory(
            DispatcherProvider dispatcherProvider,
            Provider<PrefetchSessionLifecycleObserver> prefetchSessionHubLifecycleObserver) {
        return (context, workerParameters) -> new PrefetchSessionHubWorker(
                context, workerParameters, dispatcherProvider, prefetchSessionHubLifecycleObserver);
    }

    /**
     * Takes two persona dependencies, the update-and-set step and the persona determination, both
     * resolved per worker creation and passed in that order.
     */
    @Provides
    @IntoMap
    @StringKey("com.dortano.feature.postauthentication.worker.UpdateAndSetPersonaWorker")
    static WorkerAssistedFactory<? extends ListenableWorker> provideUpdateAndSetPersonaWorkerFactory(
            UpdateAndSetPersona updateAndSetPersona, DetermineCurrentPersona determineCurrentPersona) {
        return (context, workerParameters) -> new UpdateAndSetPersonaWorker(
                context, workerParameters, updateAndSetPersona, determineCurrentPersona);
    }

    /**
     * Browse cleanup gets the page repository; the vertical-video cleanup below gets a
     * PlaylistRepository instead.
     */
    @Provides
    @IntoMap
    @StringKey("com.dortano.feature.browse.BrowseDatabaseCleanupWorker")
    static WorkerAssistedFactory<? extends ListenableWorker> provideBrowseDatabaseCleanupWorkerFactory(
            PageRepository pageRepository) {
        return (context, workerParameters) -> new BrowseDatabaseCleanupWorker(
                context, workerParameters, pageRepository);
    }

    /**
     * The clock sync use case comes from ServerTimeModule, which builds it from the localisation
     * provider and the update-clock use case over the singleton offset repository.
     */
    @Provides
    @IntoMap
    @StringKey("com.dortano.core.time.worker.SyncClockWorker")
    static WorkerAssistedFactory<? extends ListenableWorker> provideSyncClockWorkerFactory(
            SyncClockUseCase syncClockUseCase) {
        return (context, workerParameters) -> new SyncClockWorker(
                context, workerParameters, syncClockUseCase);
    }

    /**
     * Entitlement refresh goes through the manager here, while UpdateUserDetailsWorker gets the
     * should-refresh check instead.
     */
    @Provides
    @IntoMap
    @StringKey("com.dortano.feature.account.worker.EntitlementsRefreshWorker")
    static WorkerAssistedFactory<? extends ListenableWorker> provideEntitlementsRefreshWorkerFactory(
            EntitlementsRefreshManager entitlementsRefreshManager) {
        return (context, workerParameters) -> new EntitlementsRefreshWorker(
                context, workerParameters, entitlementsRefreshManager);
    }

    /**
     * Gets the public profile result use case; VersionChangeModule's public profile handler works
     * through a separate clearing use case.
     */
    @Provides
    @IntoMap
    @StringKey("com.dortano.feature.account.worker.UpdatePublicProfileWorker")
    static WorkerAssistedFactory<? extends ListenableWorker> provideUpdatePublicProfileWorkerFactory(
            PublicProfileResultUseCase publicProfileResultUseCase) {
        return (context, workerParameters) -> new UpdatePublicProfileWorker(
                context, workerParameters, publicProfileResultUseCase);
    }


    /**
     * Takes feature flags plus the user details and entitlement-check use cases, all resolved per
     * worker creation and passed in this order.
     */
    @Provides
    @IntoMap
    @StringKey("com.dortano.feature.account.worker.UpdateUserDetailsWorker")
    static WorkerAssistedFactory<? extends ListenableWorker> provideUpdateUserDetailsWorkerFactory(
            FeatureFlags featureFlags,
            GetAndUpdateUserDetailsUseCase getAndUpdateUserDetailsUseCase,
            ShouldRefreshEntitlementsUseCase shouldRefreshEntitlementsUseCase) {
        return (context, workerParameters) -> new UpdateUserDetailsWorker(
                context, workerParameters, featureFlags, getAndUpdateUserDetailsUseCase,
                shouldRefreshEntitlementsUseCase);
    }


    /**
     * Gets the fresh app-logo fetch use case, resolved anew for each worker built.
     */
    @Provides
    @IntoMap
    @StringKey("com.dortano.feature.applogo.worker.UpdateAppLogoWorker")
    static WorkerAssistedFactory<? extends ListenableWorker> provideUpdateAppLogoWorkerFactory(
            FetchFreshAppLogosUseCase fetchFreshAppLogosUseCase) {
        return (context, workerParameters) -> new UpdateAppLogoWorker(
                context, workerParameters, fetchFreshAppLogosUseCase);
    }


    /**
     * Gets the fresh audio-and-subtitles fetch use case, resolved anew for each worker built.
     */
    @Provides
    @IntoMap
    @StringKey("com.dortano.feature.audiosubtitles.worker.UpdateAudioAndSubtitlesWorker")
    static WorkerAssistedFactory<? extends ListenableWorker> provideUpdateAudioAndSubtitlesWorkerFactory(
            FetchFreshAudioAndSubtitlesUseCase fetchFreshAudioAndSubtitlesUseCase) {
        return (context, workerParameters) -> new UpdateAudioAndSubtitlesWorker(
                context, workerParameters, fetchFreshAudioAndSubtitlesUseCase);
    }


    /**
     * Gets the fresh rating fetch use case; VersionChangeModule's rating logo handler holds the
     * rating logo work scheduler.
     */
    @Provides
    @IntoMap
    @StringKey("com.dortano.feature.bellero.worker.UpdateRatingLogoWorker")
    static WorkerAssistedFactory<? extends ListenableWorker> provideUpdateRatingLogoWorkerFactory(
            FetchFreshBelleRoUseCase fetchFreshBelleRoUseCase) {
        return (context, workerParameters) -> new UpdateRatingLogoWorker(
                context, workerParameters, fetchFreshBelleRoUseCase);
    }


    /**
     * Runs the same fetch use case type that BootstrapResourcesVersionHandler receives in
     * VersionChangeModule.
     */
    @Provides
    @IntoMap
    @StringKey("com.dortano.feature.bootstrap.worker.FetchBootstrapResourcesWorker")
    static WorkerAssistedFactory<? extends ListenableWorker> provideFetchBootstrapResourcesWorkerFactory(
            FetchBootstrapResourcesUseCase fetchBootstrapResourcesUseCase) {
        return (context, workerParameters) -> new FetchBootstrapResourcesWorker(
                context, workerParameters, fetchBootstrapResourcesUseCase);
    }


    /**
     * Three dependencies: the profile status use case, the APK optimization logger passed under a
     * use case parameter name, and the analytics tracker.
     */
    @Provides
    @IntoMap
    @StringKey("com.dortano.feature.bootstrap.worker.ProfileVerifierWorker")
    static WorkerAssistedFactory<? extends ListenableWorker> provideProfileVerifierWorkerFactory(
            GetProfileStatusUseCase getProfileStatusUseCase,
            ApkOptimizationLogger getBaseApkOptimizationInfoUseCase,
            AnalyticsTracker userTracking) {
        return (context, workerParameters) -> new ProfileVerifierWorker(
                context, workerParameters, getProfileStatusUseCase, getBaseApkOptimizationInfoUseCase, userTracking);
    }

    /**
     * Gets both the continue-watching fetch and the view history refresh, with feature flags,
     * passed in that order.
     */
    @Provides
    @IntoMap
    @StringKey("com.dortano.feature.bootstrap.worker.PrefetchViewHistoryWorker")
    static WorkerAssistedFactory<? extends ListenableWorker> providePrefetchViewHistoryWorkerFactory(
            FetchContinueWatchingUseCase fetchContinueWatchingUseCase,
            RefreshViewHistoryUseCase refreshViewHistoryUseCase, FeatureFlags featureFlags) {
        return (context, workerParameters) -> new PrefetchViewHistoryWorker(
                context, workerParameters, fetchContinueWatchingUseCase, refreshViewHistoryUseCase, featureFlags);
    }

    /**
     * The PlaylistRepository argument is passed under the name verticalVideoSeenMarkRepository.
     */
    @Provides
    @IntoMap
    @StringKey("com.dortano.feature.browse.VerticalVideoDatabaseCleanupWorker")
    static WorkerAssistedFactory<? extends ListenableWorker> provideVerticalVideoDatabaseCleanupWorkerFactory(
            PlaylistRepository verticalVideoSeenMarkRepository) {
        return (context, workerParameters) -> new VerticalVideoDatabaseCleanupWorker(
                context, workerParameters, verticalVideoSeenMarkRepository);
    }

    /**
     * Gets the persistent downloads tracker, resolved per worker creation.
     */
    @Provides
    @IntoMap
    @StringKey("com.dortano.feature.downloads.analytics.DownloadsTrackerDispatcherWorker")
    static WorkerAssistedFactory<? extends ListenableWorker> provideDownloadsTrackerDispatcherWorkerFactory(
            DownloadsPersistentTracker downloadsPersistentTracker) {
        return (context, workerParameters) -> new DownloadsTrackerDispatcherWorker(
                context, workerParameters, downloadsPersistentTracker);
    }

    /**
     * Gets the all-personas labels use case, unlike UpdateLabelsWorker below, whose
     * current-language use case LabelsVersionHandler in VersionChangeModule also receives.
     */
    @Provides
    @IntoMap
    @StringKey("com.dortano.feature.labels.worker.FetchLabelsForAllPersonasWorker")
    static WorkerAssistedFactory<? extends ListenableWorker> provideFetchLabelsForAllPersonasWorkerFactory(
            FetchLabelsForAllPersonasUseCase fetchLabelsForAllPersonasUseCase) {
        return (context, workerParameters) -> new FetchLabelsForAllPersonasWorker(
                context, workerParameters, fetchLabelsForAllPersonasUseCase);
    }

    @Provides
    @IntoMap
    @StringKey("com.dortano.feature.labels.worker.UpdateLabelsWorker")
    static WorkerAssistedFactory<? extends ListenableWorker> provideUpdateLabelsWorkerFactory(
            FetchFreshLabelsForCurrentLanguageUseCase fetchFreshLabelsForCurrentLanguageUseCase) {
        return (context, workerParameters) -> new UpdateLabelsWorker(
                context, workerParameters, fetchFreshLabelsForCurrentLanguageUseCase);
    }
}
