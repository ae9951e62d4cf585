/*
 * Assembles the start-up bootstrap from Dagger multibindings. Each @IntoSet BootstrapTask provider
 * here adds one task to the Set<BootstrapTask> that StartBootstrapUseCaseImpl receives, and the
 * maintenance set, declared with @Multibinds, carries the reset task. The bootstrap prefetch task
 * is fed by a second set of prefetch subtasks contributed further down. Alongside this it builds
 * the bootstrap resources chain: a store keyed by language feeds a repository paired with a cache
 * TTL over a timestamp store, and that repository feeds the fetch use case. Most tasks take the
 * InitializerTaskExecutor, and the work schedulers are built over WorkManager and
 * DelayedWorkHandler.
 */
package com.dortano.feature.bootstrap.usecase;

import advertising.prefs.AdvertisingIdProvider;
import android.content.Context;
import androidx.work.WorkManager;
import api.callbacks.BooleanCallback;
import app.appinfo.DeviceInfo;
import app.bootstrap2.BootstrapRepository;
import app.features.FeatureFlags;
import app.work2.DelayedWorkHandler;
import com.dortano.appsettings.bootstrap.AppSettingsTaskImpl;
import com.dortano.configuration.usecase.EnsureConfigurationLoaded;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.initializers.async.InitializerAction;
import com.dortano.core.initializers.async.InitializerTaskExecutor;
import com.dortano.core.initializers.async.MaintenanceTask;
import com.dortano.core.menu.repository.MenuRepository;
import com.dortano.core.menu.worker.UpdateMenuWorkScheduler;
import com.dortano.core.versionchange.ApplicationVersionManager;
import com.dortano.feature.account.usecase.GetAccountDetailsUseCase;
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase;
import com.dortano.feature.account.worker.UpdatePublicProfileScheduler;
import com.dortano.feature.advertising.usecase.SetAdvertisingIdTypeUseCase;
import com.dortano.feature.advertising.usecase.SetAdvertisingIdUseCase;
import com.dortano.feature.advertising.usecase.SetLimitedAdTrackingEnabledUseCase;
import com.dortano.feature.applogo.repository.AppLogoRepository;
import com.dortano.feature.applogo.worker.UpdateAppLogoWorkScheduler;
import com.dortano.feature.audiosubtitles.worker.UpdateAudioAndSubtitlesWorkScheduler;
import com.dortano.feature.bootstrap.datastore.BootstrapDataStoreFactory;
import com.dortano.feature.bootstrap.datastore.BootstrapResourcesTimestampStoreImpl;
import com.dortano.feature.bootstrap.datastore.BootstrapTimestampStore;
import com.dortano.feature.bootstrap.repository.BootstrapResourcesRepository;
import com.dortano.feature.bootstrap.repository.BootstrapResourcesRepositoryImpl;
import com.dortano.feature.bootstrap.repository.BootstrapStatusRepository;
import com.dortano.feature.bootstrap.store.BootstrapResourcesCacheTtl;
import com.dortano.feature.bootstrap.store.BootstrapResourcesCacheTtlImpl;
import com.dortano.feature.bootstrap.store.BootstrapResourcesKey;
import com.dortano.feature.bootstrap.store.BootstrapResourcesStoreModule;
import com.dortano.feature.bootstrap.store.BootstrapResourcesValue;
import com.dortano.feature.bootstrap.tasks.AdobeKochavaTask;
import com.dortano.feature.bootstrap.tasks.AdvertisingClientTask;
import com.dortano.feature.bootstrap.tasks.ApplicationVersionManagerTask;
import com.dortano.feature.bootstrap.tasks.BootstrapTask;
import com.dortano.feature.bootstrap.tasks.DownloadTrackerDispatcherWorkerTask;
import com.dortano.feature.bootstrap.tasks.LocalisationTask;
import com.dortano.feature.bootstrap.tasks.OneTrustTaskImpl;
import com.dortano.feature.bootstrap.tasks.ResetBootstrapTask;
import com.dortano.feature.bootstrap.tasks.UserAuthenticationTask;
import com.dortano.feature.bootstrap.tasks.ValidateAppVersionTaskImpl;
import com.dortano.feature.bootstrap.tasks.ValidateDeviceTask;
import com.dortano.feature.bootstrap.tasks.WorkSchedulerUpdatesTask;
import com.dortano.feature.bootstrap.tasks.prefetch.PrefetchMyStuffTask;
import com.dortano.feature.bootstrap.tasks.prefetch.PrefetchViewHistoryTask;
import com.dortano.feature.bootstrap.worker.BootstrapSchedulable;
import com.dortano.feature.bootstrap.worker.FetchBootstrapResourcesWorkScheduler;
import com.dortano.feature.bootstrap.worker.PrefetchMyStuffWorkScheduler;
import com.dortano.feature.bootstrap.worker.PrefetchSessionHubWorkScheduler;
import com.dortano.feature.bootstrap.worker.PrefetchViewHistoryWorkScheduler;
import com.dortano.feature.bootstrap.worker.ProfileVerifierSchedulable;
import com.dortano.feature.bootstrap.worker.ProfileVerifierWorkScheduler;
import com.dortano.feature.browse.BrowseCleanupSchedulable;
import com.dortano.feature.browse.DatabaseCleanupScheduler;
import com.dortano.feature.cloudmessaging.InitPushMessagingTaskImpl;
import com.dortano.feature.downloads.analytics.DownloadsTrackerDispatcher;
import com.dortano.feature.entitlementsrefresh.ShouldRefreshEntitlementsUseCase;
import com.dortano.feature.labels.repository.LabelRepository;
import com.dortano.feature.labels.worker.UpdateLabelsWorkScheduler;
import com.dortano.feature.localisation.LocalisationHandler;
import com.dortano.feature.localisation.repository.LocaleRepository;
import com.dortano.feature.localisation.usecase.GetLocaleUseCase;
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaStateUseCase;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.dortano.feature.profiles.currentpersona.usecase.SetCurrentPersonaStateUseCase;
import com.dortano.feature.profiles.persona.usecase.IsFailoverCacheOnlyUseCase;
import com.dortano.framework.adobe.AdobeInitializer;
import com.dortano.framework.kochava.KochavaAppInitializer;
import com.dortano.lib.onetrust.OneTrustManager;
import com.dortano.lib.onetrust.usecase.IsTrackingConsentUseCase;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.multibindings.IntoSet;
import dagger.multibindings.Multibinds;
import java.time.Clock;
import java.util.Set;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineScope;
import noop.NoOpAction;
import org.mobilenativefoundation.store.store5.Store;
import tracking2.TrackingController;

/**
 * The bootstrap that the start-up screen runs: its use case over the bootstrap tasks of the build
 * (each task joins the set here) and the maintenance tasks, and the bootstrap status use case.
 */
@Module
public abstract class BootstrapModule {
    /**
     * Never instantiated: the class is abstract and its providers are static, so Dagger needs no
     * module object.
     */
    private BootstrapModule() {
    }

    /**
     * Declares the set so that Set<MaintenanceTask> can still be injected, as an empty set, when
     * nothing contributes to it; here the reset task below is its one member.
     */
    @Multibinds
    abstract Set<MaintenanceTask> maintenanceTasks();

    /** At each bootstrap's start, clears the tasks completed by an earlier one. */
    @Provides
    @IntoSet
    static MaintenanceTask provideResetBootstrapTask(InitializerAction clearCompletedTasks) {
        // Unscoped like every set contribution here, so each time the maintenance set is built,
        // this provider makes a new ResetBootstrapTask around the injected action.
        return new ResetBootstrapTask(clearCompletedTasks);
    }

    @Provides
    static BootstrapUseCase provideBootstrapUseCase(DispatcherProvider dispatcherProvider,
            Set<BootstrapTask> bootstrapTasks, Set<MaintenanceTask> maintenanceTasks,
            BootstrapResultMapper getBootstrapResultUseCase) {
        // Each injection builds a new use case along with freshly provided task sets, since no
        // contribution is scoped. A Dagger Set carries no ordering contract, so the order of
        // providers in this module is not a run order; any sequencing has to come from the use
        // case or the tasks.
        return new StartBootstrapUseCaseImpl(dispatcherProvider, bootstrapTasks, maintenanceTasks,
                getBootstrapResultUseCase);
    }

    @Provides
    static ClearCacheUseCase provideClearCacheUseCase(BootstrapStatusRepository repository) {
        // A thin wrapper whose one dependency is the bootstrap status repository.
        return new ClearCacheUseCaseImpl(repository);
    }

    @Provides
    static BootstrapResultMapper provideBootstrapResultMapper() {
        // Has no dependencies, so a new mapper is made per injection; the bootstrap use case
        // receives it under the name getBootstrapResultUseCase.
        return new BootstrapResultMapper();
    }

    @Provides
    @IntoSet
    static BootstrapTask provideApplicationVersionManagerTask(ApplicationVersionManager applicationVersionManager,
            InitializerTaskExecutor initializerTaskExecutor) {
        // Pairs the version manager with the executor; like the other tasks, it reaches the
        // bootstrap only through its @IntoSet contribution.
        return new ApplicationVersionManagerTask(applicationVersionManager, initializerTaskExecutor);
    }

    @Provides
    @IntoSet
    static BootstrapTask provideDownloadTrackerDispatcherWorkerTask(CoroutineScope scope,
            DispatcherProvider dispatcherProvider, InitializerTaskExecutor initializerTaskExecutor,
            DownloadsTrackerDispatcher downloadTrackerScheduler) {
        // One of several tasks given the shared CoroutineScope and DispatcherProvider in addition
        // to the executor, here with the downloads tracker dispatcher.
        return new DownloadTrackerDispatcherWorkerTask(scope, dispatcherProvider, initializerTaskExecutor,
                downloadTrackerScheduler);
    }

    @Provides
    @IntoSet
    static BootstrapTask provideLocalisationTask(GetLocaleUseCase fetchLocalisationForBootstrapUseCase,
            InitializerTaskExecutor initializerTaskExecutor) {
        // The locale use case is passed in under the name fetchLocalisationForBootstrapUseCase.
        return new LocalisationTask(fetchLocalisationForBootstrapUseCase, initializerTaskExecutor);
    }

    @Provides
    @IntoSet
    static BootstrapTask provideOneTrustTaskImpl(IsUserAuthenticatedUseCase isUserAuthenticatedUseCase,
            OneTrustManager oneTrustManager, InitializerTaskExecutor initializerTaskExecutor, CoroutineScope scope,
            DispatcherProvider dispatcherProvider) {
        // Gets the authentication check beside the OneTrust manager, plus the shared scope and
        // dispatchers.
        return new OneTrustTaskImpl(isUserAuthenticatedUseCase, oneTrustManager, initializerTaskExecutor, scope,
                dispatcherProvider);
    }

    @Provides
    @IntoSet
    static BootstrapTask provideUserAuthenticationTask(InitializerTaskExecutor initializerTaskExecutor,
            ShouldRefreshEntitlementsUseCase shouldRefreshEntitlementsUseCase,
            RefreshOvpTokenAndAccountUseCase refreshOvpTokenAndAccountUseCase,
            SetCurrentPersonaStateUseCase setCurrentPersonaStateUseCase,
            GetAccountDetailsUseCase handleAuthenticationUseCase) {
        // Combines the entitlement refresh check, the token and account refresh, the persona state
        // setter and the account details use case, which is named handleAuthenticationUseCase
        // here.
        return new UserAuthenticationTask(initializerTaskExecutor, shouldRefreshEntitlementsUseCase,
                refreshOvpTokenAndAccountUseCase, setCurrentPersonaStateUseCase, handleAuthenticationUseCase);
    }

    @Provides
    @IntoSet
    static BootstrapTask provideValidateAppVersionTaskImpl(BooleanCallback isValidAppVersionUseCase,
            InitializerTaskExecutor initializerTaskExecutor) {
        // The app version check arrives as a BooleanCallback bound in the graph, named
        // isValidAppVersionUseCase here.
        return new ValidateAppVersionTaskImpl(isValidAppVersionUseCase, initializerTaskExecutor);
    }

    @Provides
    @IntoSet
    static BootstrapTask provideValidateDeviceTask(DeviceInfo deviceInfo,
            InitializerTaskExecutor initializerTaskExecutor) {
        // Takes only DeviceInfo besides the executor.
        return new ValidateDeviceTask(deviceInfo, initializerTaskExecutor);
    }

    @Provides
    @IntoSet
    static BootstrapTask provideWorkSchedulerUpdatesTask(DispatcherProvider dispatcherProvider,
            UpdateMenuWorkScheduler updateMenuWorkScheduler,
            UpdatePublicProfileScheduler updatePublicProfileWorkScheduler,
            UpdateAudioAndSubtitlesWorkScheduler updateAudioAndSubtitlesWorkScheduler,
            UpdateAppLogoWorkScheduler updateAppLogoWorkScheduler,
            BrowseCleanupSchedulable browseDatabaseCleanupWorkScheduler,
            DatabaseCleanupScheduler verticalVideoDatabaseCleanupWorkScheduler, TrackingController metricTracker,
            InitializerTaskExecutor initializerTaskExecutor, FeatureFlags featureFlags,
            ProfileVerifierSchedulable profileVerifierWorkScheduler) {
        // Gathers the menu, public profile, audio and subtitles, app logo, browse cleanup,
        // vertical video cleanup and profile verifier schedulers into one task, together with the
        // feature flags and the metric tracker. The ProfileVerifierSchedulable it needs comes from
        // the binding at the end of this module.
        return new WorkSchedulerUpdatesTask(dispatcherProvider, updateMenuWorkScheduler,
                updatePublicProfileWorkScheduler, updateAudioAndSubtitlesWorkScheduler, updateAppLogoWorkScheduler,
                browseDatabaseCleanupWorkScheduler, verticalVideoDatabaseCleanupWorkScheduler, metricTracker,
                initializerTaskExecutor, featureFlags, profileVerifierWorkScheduler);
    }

    @Provides
    @IntoSet
    static BootstrapTask provideAppSettingsTaskImpl(InitializerTaskExecutor initializerTaskExecutor,
            EnsureConfigurationLoaded ensureConfigurationLoaded) {
        // Contributed from this module although the implementation is imported from the app
        // settings package; it pairs the executor with EnsureConfigurationLoaded.
        return new AppSettingsTaskImpl(initializerTaskExecutor, ensureConfigurationLoaded);
    }

    /**
     * Push messaging is started by the build's no-op action: the build carries no cloud-messaging
     * library and no push initialiser, and NoOpAction is the one ContentSource the tree has for it.
     */
    @Provides
    @IntoSet
    static BootstrapTask provideInitPushMessagingTask(InitializerTaskExecutor initializerTaskExecutor,
            CoroutineScope scope, DispatcherProvider dispatcherProvider) {
        // NoOpAction is constructed here rather than injected, so each task instance gets its own
        // action, and replacing it means changing this call.
        return new InitPushMessagingTaskImpl(initializerTaskExecutor, scope, dispatcherProvider, new NoOpAction());
    }

    @Provides
    @IntoSet
    static BootstrapTask providePrefetchTask(CoroutineScope scope,
            DispatcherProvider dispatcherProvider, InitializerTaskExecutor initializerTaskExecutor,
            Set<com.dortano.feature.bootstrap.tasks.prefetch.PrefetchTask> prefetchSubtasks,
            GetPersonaForPrefetchUseCase getPersonaForPrefetchUseCase, LocalisationHandler localisationHandler) {
        // Fully qualified because two types are named PrefetchTask: this bootstrap task in the
        // tasks package and the subtask type in tasks.prefetch. Its subtask set is filled by the
        // my-stuff and view-history providers below. It also takes the persona-for-prefetch use
        // case and the LocalisationHandler.
        return new com.dortano.feature.bootstrap.tasks.PrefetchTask(scope, dispatcherProvider, initializerTaskExecutor,
                prefetchSubtasks, getPersonaForPrefetchUseCase, localisationHandler);
    }

    /** Schedules the prefetch session hub's worker once the work schedulers' task has run. */
    @Provides
    @IntoSet
    static BootstrapTask providePrefetchSessionHubTask(InitializerTaskExecutor initializerTaskExecutor,
            WorkManager workManager, DelayedWorkHandler delayedWorkHandler) {
        // Unlike the my-stuff and view-history schedulers, the session hub scheduler is built
        // inline here, so this module offers no injectable PrefetchSessionHubWorkScheduler.
        return new com.dortano.feature.bootstrap.tasks.PrefetchSessionHubTask(initializerTaskExecutor,
                new PrefetchSessionHubWorkScheduler(workManager, delayedWorkHandler));
    }

    @Provides
    static GetPersonaForPrefetchUseCase provideGetPersonaForPrefetchUseCase(
            GetCurrentPersonaUseCase getCurrentPersonaUseCase,
            GetCurrentPersonaStateUseCase getCurrentPersonaStateUseCase,
            IsFailoverCacheOnlyUseCase isFailoverCacheOnlyUseCase) {
        // Chooses from three inputs: the current persona, its state and the failover cache-only
        // check. In this module, the bootstrap PrefetchTask is its consumer.
        return new GetPersonaForPrefetchUseCaseImpl(getCurrentPersonaUseCase, getCurrentPersonaStateUseCase,
                isFailoverCacheOnlyUseCase);
    }

    @Provides
    @IntoSet
    static com.dortano.feature.bootstrap.tasks.prefetch.PrefetchTask providePrefetchMyStuffTask(
            PrefetchMyStuffWorkScheduler prefetchMyStuffWorkerScheduler) {
        // Contributes to the prefetch subtask set, not the BootstrapTask set, so in this module it
        // reaches the bootstrap only through the bootstrap PrefetchTask.
        return new PrefetchMyStuffTask(prefetchMyStuffWorkerScheduler);
    }

    @Provides
    @IntoSet
    static com.dortano.feature.bootstrap.tasks.prefetch.PrefetchTask providePrefetchViewHistoryTask(
            PrefetchViewHistoryWorkScheduler prefetchViewHistoryWorkerScheduler) {
        // Follows the same pattern as the my-stuff subtask, wrapping the view-history scheduler
        // instead.
        return new PrefetchViewHistoryTask(prefetchViewHistoryWorkerScheduler);
    }

    @Provides
    static PrefetchMyStuffWorkScheduler providePrefetchMyStuffWorkScheduler(WorkManager workManager,
            DelayedWorkHandler delayedWorkHandler) {
        // Unscoped, so each subtask provider call gets a new scheduler over the injected
        // WorkManager and DelayedWorkHandler.
        return new PrefetchMyStuffWorkScheduler(workManager, delayedWorkHandler);
    }

    @Provides
    static PrefetchViewHistoryWorkScheduler providePrefetchViewHistoryWorkScheduler(WorkManager workManager,
            DelayedWorkHandler delayedWorkHandler) {
        // Unscoped, like the my-stuff scheduler above.
        return new PrefetchViewHistoryWorkScheduler(workManager, delayedWorkHandler);
    }

    @Provides
    static BootstrapResourcesCacheTtl provideBootstrapResourcesCacheTtl(BootstrapTimestampStore timestampStore,
            Clock clock, Configs configs) {
        // Every TTL instance is built over the one singleton timestamp store below, together with
        // the Clock and Configs.
        return new BootstrapResourcesCacheTtlImpl(timestampStore, clock, configs);
    }

    @Provides
    static BootstrapResourcesRepository provideBootstrapResourcesRepository(
            Store<BootstrapResourcesKey, BootstrapResourcesValue> bootstrapResourcesStore,
            BootstrapResourcesCacheTtl bootstrapResourcesCacheTtl, AppLogoRepository appLogoRepository,
            MenuRepository menuRepository, LabelRepository labelRepository) {
        // Unscoped, and so is the store it receives, so each repository injection also gets a new
        // Store from the provider below; the app logo, menu and label repositories come from the
        // graph.
        return new BootstrapResourcesRepositoryImpl(bootstrapResourcesStore, bootstrapResourcesCacheTtl,
                appLogoRepository, menuRepository, labelRepository);
    }

    @Provides
    static FetchBootstrapResourcesUseCase provideFetchBootstrapResourcesUseCase(LocaleRepository localeRepository,
            UpdateLabelsWorkScheduler updateLabelsWorkScheduler,
            BootstrapResourcesRepository bootstrapResourcesRepository) {
        // Ties the locale repository, the labels work scheduler and the resources repository
        // together.
        return new FetchBootstrapResourcesUseCaseImpl(localeRepository, updateLabelsWorkScheduler,
                bootstrapResourcesRepository);
    }

    @Provides
    static BootstrapSchedulable provideBootstrapSchedulable(WorkManager workManager,
            DelayedWorkHandler delayedWorkHandler) {
        // BootstrapSchedulable is served by the fetch-resources work scheduler, built over
        // WorkManager and DelayedWorkHandler like the prefetch schedulers.
        return new FetchBootstrapResourcesWorkScheduler(workManager, delayedWorkHandler);
    }

    @Provides
    static Store<BootstrapResourcesKey, BootstrapResourcesValue> provideBootstrapResourcesStore(CoroutineScope scope,
            BootstrapRepository networkDataSource) {
        // A new BootstrapResourcesStoreModule is created on each call; the Store it returns is
        // keyed by BootstrapResourcesKey, so each language is its own key, and it fetches through
        // the BootstrapRepository data source.
        return new BootstrapResourcesStoreModule().provideBootstrapResourcesStore(scope, networkDataSource);
    }

    /** Singleton: the bootstrap resources' preferences file allows one DataStore per process. */
    @Provides
    @Singleton
    static BootstrapTimestampStore provideBootstrapTimestampStore(@ApplicationContext Context context) {
        // The DataStore factory object is made on each call, and @Singleton is what keeps that to
        // a single call per component.
        return new BootstrapResourcesTimestampStoreImpl(new BootstrapDataStoreFactory().dataStore(context));
    }

    /** Stores the device's advertising id, its type and the ad-tracking limit. */
    @Provides
    @IntoSet
    static BootstrapTask provideAdvertisingClientTask(CoroutineScope scope, DispatcherProvider dispatcherProvider,
            SetAdvertisingIdUseCase setAdvertisingIdUseCase,
            SetLimitedAdTrackingEnabledUseCase setLimitedAdTrackingEnabledUseCase,
            SetAdvertisingIdTypeUseCase setAdvertisingIdTypeUseCase, AdvertisingIdProvider advertisingInfoProvider,
            IsTrackingConsentUseCase isTargetedAdvertisingLimitedUseCase, TrackingController metricTracker,
            InitializerTaskExecutor initializerTaskExecutor) {
        // Gathers the advertising id provider, the three setters, the tracking consent check named
        // isTargetedAdvertisingLimitedUseCase and the metric tracker, with the shared scope and
        // dispatchers.
        return new AdvertisingClientTask(scope, dispatcherProvider, setAdvertisingIdUseCase,
                setLimitedAdTrackingEnabledUseCase, setAdvertisingIdTypeUseCase, advertisingInfoProvider,
                isTargetedAdvertisingLimitedUseCase, metricTracker, initializerTaskExecutor);
    }

    @Provides
    @IntoSet
    static BootstrapTask provideAdobeKochavaTask(CoroutineScope scope, DispatcherProvider dispatcherProvider,
            AdobeInitializer adobeAnalyticsAppInitializer, KochavaAppInitializer kochavaAppInitializer,
            InitializerTaskExecutor initializerTaskExecutor) {
        // Carries both the Adobe and the Kochava initializers in one task, with the shared scope,
        // dispatchers and executor.
        return new AdobeKochavaTask(scope, dispatcherProvider, adobeAnalyticsAppInitializer, kochavaAppInitializer,
                initializerTaskExecutor);
    }

    @Provides
    static ProfileVerifierSchedulable provideProfileVerifierSchedulable(WorkManager workManager,
            DelayedWorkHandler delayedWorkHandler) {
        // WorkSchedulerUpdatesTask receives this binding as its ProfileVerifierSchedulable, a new
        // ProfileVerifierWorkScheduler for each injection.
        return new ProfileVerifierWorkScheduler(workManager, delayedWorkHandler);
    }
}
