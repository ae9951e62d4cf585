package com.dortano.feature.bootstrap.usecase;

import api.callbacks.BooleanCallback;
import app.appinfo.DeviceInfo;
import app.features.FeatureFlags;
import com.dortano.appsettings.bootstrap.AppSettingsTaskImpl;
import com.dortano.configuration.usecase.EnsureConfigurationLoaded;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.initializers.async.InitializerTaskExecutor;
import com.dortano.core.initializers.async.MaintenanceTask;
import com.dortano.core.menu.worker.UpdateMenuWorkScheduler;
import com.dortano.core.versionchange.ApplicationVersionManager;
import com.dortano.feature.account.usecase.GetAccountDetailsUseCase;
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase;
import com.dortano.feature.account.worker.UpdatePublicProfileScheduler;
import com.dortano.feature.applogo.worker.UpdateAppLogoWorkScheduler;
import com.dortano.feature.audiosubtitles.worker.UpdateAudioAndSubtitlesWorkScheduler;
import com.dortano.feature.bootstrap.repository.BootstrapStatusRepository;
import com.dortano.feature.bootstrap.tasks.ApplicationVersionManagerTask;
import com.dortano.feature.bootstrap.tasks.BootstrapTask;
import com.dortano.feature.bootstrap.tasks.DownloadTrackerDispatcherWorkerTask;
import com.dortano.feature.bootstrap.tasks.LocalisationTask;
import com.dortano.feature.bootstrap.tasks.OneTrustTaskImpl;
import com.dortano.feature.bootstrap.tasks.UserAuthenticationTask;
import com.dortano.feature.bootstrap.tasks.ValidateAppVersionTaskImpl;
import com.dortano.feature.bootstrap.tasks.ValidateDeviceTask;
import com.dortano.feature.bootstrap.tasks.WorkSchedulerUpdatesTask;
import com.dortano.feature.bootstrap.worker.ProfileVerifierSchedulable;
import com.dortano.feature.browse.BrowseCleanupSchedulable;
import com.dortano.feature.browse.DatabaseCleanupScheduler;
import com.dortano.feature.downloads.analytics.DownloadsTrackerDispatcher;
import com.dortano.feature.entitlementsrefresh.ShouldRefreshEntitlementsUseCase;
import com.dortano.feature.localisation.usecase.GetLocaleUseCase;
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase;
import com.dortano.feature.profiles.currentpersona.usecase.SetCurrentPersonaStateUseCase;
import com.dortano.lib.onetrust.OneTrustManager;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoSet;
import dagger.multibindings.Multibinds;
import java.util.Set;
import kotlinx.coroutines.CoroutineScope;
import tracking2.TrackingController;

/**
 * The bootstrap that the start-up screen runs: its use case over the bootstrap tasks of the build
 * (each task joins the set here) and the maintenance tasks, and the bootstrap status use case.
 */
@Module
public abstract class BootstrapModule {
    private BootstrapModule() {
    }

    @Multibinds
    abstract Set<MaintenanceTask> maintenanceTasks();

    @Provides
    static BootstrapUseCase provideBootstrapUseCase(DispatcherProvider dispatcherProvider,
            Set<BootstrapTask> bootstrapTasks, Set<MaintenanceTask> maintenanceTasks,
            BootstrapResultMapper getBootstrapResultUseCase) {
        return new StartBootstrapUseCaseImpl(dispatcherProvider, bootstrapTasks, maintenanceTasks,
                getBootstrapResultUseCase);
    }

    @Provides
    static ClearCacheUseCase provideClearCacheUseCase(BootstrapStatusRepository repository) {
        return new ClearCacheUseCaseImpl(repository);
    }

    @Provides
    static BootstrapResultMapper provideBootstrapResultMapper() {
        return new BootstrapResultMapper();
    }

    @Provides
    @IntoSet
    static BootstrapTask provideApplicationVersionManagerTask(ApplicationVersionManager applicationVersionManager,
            InitializerTaskExecutor initializerTaskExecutor) {
        return new ApplicationVersionManagerTask(applicationVersionManager, initializerTaskExecutor);
    }

    @Provides
    @IntoSet
    static BootstrapTask provideDownloadTrackerDispatcherWorkerTask(CoroutineScope scope,
            DispatcherProvider dispatcherProvider, InitializerTaskExecutor initializerTaskExecutor,
            DownloadsTrackerDispatcher downloadTrackerScheduler) {
        return new DownloadTrackerDispatcherWorkerTask(scope, dispatcherProvider, initializerTaskExecutor,
                downloadTrackerScheduler);
    }

    @Provides
    @IntoSet
    static BootstrapTask provideLocalisationTask(GetLocaleUseCase fetchLocalisationForBootstrapUseCase,
            InitializerTaskExecutor initializerTaskExecutor) {
        return new LocalisationTask(fetchLocalisationForBootstrapUseCase, initializerTaskExecutor);
    }

    @Provides
    @IntoSet
    static BootstrapTask provideOneTrustTaskImpl(IsUserAuthenticatedUseCase isUserAuthenticatedUseCase,
            OneTrustManager oneTrustManager, InitializerTaskExecutor initializerTaskExecutor, CoroutineScope scope,
            DispatcherProvider dispatcherProvider) {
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
        return new UserAuthenticationTask(initializerTaskExecutor, shouldRefreshEntitlementsUseCase,
                refreshOvpTokenAndAccountUseCase, setCurrentPersonaStateUseCase, handleAuthenticationUseCase);
    }

    @Provides
    @IntoSet
    static BootstrapTask provideValidateAppVersionTaskImpl(BooleanCallback isValidAppVersionUseCase,
            InitializerTaskExecutor initializerTaskExecutor) {
        return new ValidateAppVersionTaskImpl(isValidAppVersionUseCase, initializerTaskExecutor);
    }

    @Provides
    @IntoSet
    static BootstrapTask provideValidateDeviceTask(DeviceInfo deviceInfo,
            InitializerTaskExecutor initializerTaskExecutor) {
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
        return new WorkSchedulerUpdatesTask(dispatcherProvider, updateMenuWorkScheduler,
                updatePublicProfileWorkScheduler, updateAudioAndSubtitlesWorkScheduler, updateAppLogoWorkScheduler,
                browseDatabaseCleanupWorkScheduler, verticalVideoDatabaseCleanupWorkScheduler, metricTracker,
                initializerTaskExecutor, featureFlags, profileVerifierWorkScheduler);
    }

    @Provides
    @IntoSet
    static BootstrapTask provideAppSettingsTaskImpl(InitializerTaskExecutor initializerTaskExecutor,
            EnsureConfigurationLoaded ensureConfigurationLoaded) {
        return new AppSettingsTaskImpl(initializerTaskExecutor, ensureConfigurationLoaded);
    }

}
