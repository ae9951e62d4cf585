/*
 * Binds the downloaded app-settings stack for Dagger. The store fetches configuration through the
 * network config fetcher. The file data source keeps the settings file in memory. The data source
 * joins the store, the file source, the mapper, the repository and the coordinator provider. The
 * file source is a singleton, so the store, the data source and the restart check all work on the
 * one in-memory copy of the settings.
 */
package com.dortano.appsettings.repository;

import android.content.Context;

import app.appinfo.DeviceIdentity;
import app.appinfo.VersionProvider;
import app.config5.ConfigFetcher;
import app.settings.AppSettings;
import app.versioning2.EtagConfigVersionChecker;
import app.versioning2.MinimumVersionChecker;

import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.appsettings.configuration.AppSettingsAppRestartCheck;
import com.dortano.appsettings.datasource.file.AppSettingsFileDataSource;
import com.dortano.appsettings.datasource.file.AppSettingsFileDataSourceImpl;
import com.dortano.appsettings.datasource.file.BundledAppSettingsDataSource;
import com.dortano.appsettings.usecase.ScheduledEventsManager;
import com.dortano.configuration.tracker.ConfigurationTracker;
import com.dortano.configuration.worker.ConfigurationWorkController;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.initializers.coordinator.CoordinatorCache;
import com.dortano.core.initializers.coordinator.CoordinatorProvider;
import com.dortano.core.initializers.coordinator.InitializationCoordinatorImpl;
import com.dortano.core.network.usecase.IsNetworkReconnectedDebounceUseCase;
import com.dortano.core.restart.RestartController;
import com.dortano.persistence.files.DirectoryProvider;
import com.dortano.persistence.files.JsonObjectStorage;

import javax.inject.Provider;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.Json;
import org.mobilenativefoundation.store.store5.Store;
import restartcheck.RestartChecker;

/**
 * The downloaded app settings: {@link AppSettingsDataSourceImpl} reads them from the settings file
 * and refreshes them through the store, which fetches the configuration from the network.
 */
@Module
public final class AppSettingsRepositoryModule {
    /**
     * Every binding is a static method, so Dagger never needs an instance of the module.
     */
    private AppSettingsRepositoryModule() {
    }

    /** Singleton: initialization starts once, when the data source is built. */
    @Provides
    @Singleton
    static AppSettingsDataSource provideAppSettingsDataSource(
            Store<AppSettingsStoreInput, AppSettings> appSettingsStore,
            AppSettingsFileDataSource appSettingsFileDataSource,
            AppSettingsMapper appSettingsMapper,
            AppSettingsRepository appSettingsRepository,
            CoordinatorProvider coordinatorProvider) {
        // Apart from the mapper, every input here is a singleton binding, so the data source
        // shares them with the store. The mapper is unscoped, so it gets its own
        // AppSettingsMapperImpl.
        return new AppSettingsDataSourceImpl(appSettingsStore, appSettingsFileDataSource, appSettingsMapper,
                appSettingsRepository, coordinatorProvider);
    }

    /**
     * Scoped as a singleton, so this method runs once and one store serves the whole app.
     */
    @Provides
    @Singleton
    static Store<AppSettingsStoreInput, AppSettings> provideAppSettingsStore(
            Provider<ConfigFetcher> configNetworkDataSource,
            IsNetworkReconnectedDebounceUseCase isNetworkReconnectedDebounceUseCase,
            AppSettingsFileDataSource appSettingsFileDataSource,
            CoroutineScope storeScope,
            AppSettingsMapper appSettingsMapper) {
        // The config fetcher is passed as a Provider, so it is resolved only when the store calls
        // get, not when the store is built.
        return new AppSettingsStoreModule().provideAppSettingsStore(configNetworkDataSource,
                isNetworkReconnectedDebounceUseCase, appSettingsFileDataSource, storeScope, appSettingsMapper);
    }

    /**
     * Singleton: one in-memory copy of the settings file. The cached file for this version wins,
     * then the settings shipped in res/raw; each new download is checked for a needed restart.
     */
    @Provides
    @Singleton
    static AppSettingsFileDataSource provideAppSettingsFileDataSource(
            @ApplicationContext Context context,
            JsonObjectStorage storage,
            DirectoryProvider directoryProvider,
            DeviceIdentity deviceIdentity,
            RestartController restartController,
            ConfigurationTracker configurationTracker,
            Json json,
            AppSettingsMapper appSettingsMapper) {
        // The same MinimumVersionChecker goes both into the restart checker and straight into the
        // file data source, so both compare versions with one instance.
        MinimumVersionChecker versionCompare = new MinimumVersionChecker();
        // The restart decision joins two checks: the etag check and the minimum-version check. The
        // restart controller and the configuration tracker are wired in beside them.
        AppSettingsAppRestartCheck restartCheck = new AppSettingsAppRestartCheck(
                new RestartChecker(new EtagConfigVersionChecker(), versionCompare), restartController,
                configurationTracker);
        // The bundled source is built here with its own context, Json and mapper, so it is not a
        // separately injectable binding.
        return new AppSettingsFileDataSourceImpl(storage, directoryProvider, deviceIdentity, restartCheck,
                versionCompare, json, new BundledAppSettingsDataSource(context, json, appSettingsMapper));
    }

    /**
     * Unscoped: each consumer gets a new mapper over the shared Json and version provider.
     */
    @Provides
    static AppSettingsMapper provideAppSettingsMapper(Json json, VersionProvider configVersion) {
        return new AppSettingsMapperImpl(json, configVersion);
    }

    /**
     * Singleton, so the data source and any other consumer share one repository.
     */
    @Provides
    @Singleton
    static AppSettingsRepository provideAppSettingsRepository(
            AppSettingsObserver appSettingsTracker,
            ScheduledEventsManager scheduledEventsManager,
            ConfigurationWorkController.Factory updateConfigurationForegroundWorkSchedulerFactory) {
        // The work controller factory is passed rather than a controller, so the repository builds
        // its scheduler itself.
        return new AppSettingsRepositoryImpl(appSettingsTracker, scheduledEventsManager,
                updateConfigurationForegroundWorkSchedulerFactory);
    }

    /**
     * Unscoped: each injection builds a new AppSettingsTracker.
     */
    @Provides
    static AppSettingsObserver provideAppSettingsObserver(
            Provider<AnalyticsTracker> userTracking, Provider<ConfigurationTracker> configurationTracking) {
        // The analytics and configuration trackers are handed over as Providers, so they are
        // resolved only when the observer calls get.
        return new AppSettingsTracker(userTracking, configurationTracking);
    }

    /** Singleton: the cache keeps one initialization coordinator per entity for the whole app. */
    @Provides
    @Singleton
    static CoordinatorProvider provideCoordinatorProvider(
            CoroutineScope scope, DispatcherProvider dispatcherProvider) {
        // The lambda is the factory the cache calls for an entity. Every coordinator it builds
        // shares the application scope and dispatcher provider passed in here.
        return new CoordinatorCache(entity -> new InitializationCoordinatorImpl(entity, scope, dispatcherProvider));
    }
}
