package com.dortano.appsettings.configuration;

import app.state2.MapFlowSource;
import app.state2.ProfileMapSourceA;
import app.state2.ProfileMapSourceB;
import app.state2.ProfileMapSourceC;
import com.dortano.appsettings.repository.AppSettingsDataSource;
import com.dortano.core.coroutines.DispatcherProvider;

import java.util.List;

import javax.inject.Singleton;

import configs.Configs;
import dagger.Module;
import dagger.Provides;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.Json;

/**
 * The app configuration: {@link ConfigsImpl} merges the map sources in the order
 * {@link ConfigurationListFactory} gives (the build's bundled settings, the A/B experience, the
 * downloaded app settings) and decodes the result into the current AppConfig.
 */
@Module
public final class ConfigsModule {
    private ConfigsModule() {
    }

    /** Singleton: collection of the sources starts once, on the application scope. */
    @Provides
    @Singleton
    static Configs provideConfigs(
            CoroutineScope scope, List<MapFlowSource> sources, Json json, DispatcherProvider dispatcherProvider) {
        return new ConfigsImpl(scope, sources, json, dispatcherProvider);
    }

    @Provides
    static List<MapFlowSource> provideConfigsSources(
            ProfileMapSourceC build, ProfileMapSourceA ab, ProfileMapSourceB appSettings) {
        return ConfigurationListFactory.provideConfigurations(build, ab, appSettings);
    }

    /** The config section of the settings file bundled with the build. */
    @Provides
    static ProfileMapSourceC provideBuildConfigsSource(app.resources.AppSettingsSource buildAppSettings) {
        return new AppSettingsProvider(buildAppSettings);
    }

    /** The config section of the downloaded app settings. */
    @Provides
    @Singleton
    static ProfileMapSourceB provideAppSettingsConfigsSource(AppSettingsDataSource appSettingsDataSource) {
        return new AppSettingsConfigsSourceImpl(appSettingsDataSource);
    }
}
