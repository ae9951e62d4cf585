package app.features;

import android.content.Context;

import com.dortano.appsettings.featureflags.AppSettingsBuildFeatureFlagsSource;
import com.dortano.appsettings.featureflags.AppSettingsFeatureFlagsSourceImpl;
import com.dortano.appsettings.repository.AppSettingsDataSource;
import com.dortano.appsettings.featureflags.FeatureFlagsImpl;
import com.dortano.appsettings.featureflags.FeatureSourcesFactory;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.abtesting.appsettings.AbFeatureFlagsSourceImpl;
import com.dortano.feature.abtesting.repository.BelnoVanRepository;

import java.util.List;

import javax.inject.Singleton;

import app.features2.NullFeatureProvider;
import app.resources.AppSettingsProvider;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import j70.AppSettingsSource;
import j70.BuildSource;
import j70.DevToolsSource;
import j70.FeatureFlagsSource;
import j70.FeatureSource;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.Json;

/**
 * Feature flags: {@link FeatureFlagsImpl} reads each flag's key from the sources in the order
 * {@link FeatureSourcesFactory} gives (developer tools, build settings, A/B experience, app
 * settings); the first source that knows the key decides.
 */
@Module
public final class FeatureFlagsModule {
    private FeatureFlagsModule() {
    }

    @Provides
    @Singleton
    static FeatureFlags featureFlags(List<FeatureSource> sources, DispatcherProvider dispatcherProvider) {
        return new FeatureFlagsImpl(sources, dispatcherProvider);
    }

    @Provides
    @Singleton
    static List<FeatureSource> featureSources(
            DevToolsSource devTools, BuildSource build, FeatureFlagsSource ab, AppSettingsSource appSettings) {
        return FeatureSourcesFactory.INSTANCE.createSources(devTools, build, ab, appSettings);
    }

    /** A release build has no developer tools, so this source knows no key. */
    @Provides
    static DevToolsSource devToolsSource() {
        return new NullFeatureProvider();
    }

    @Provides
    @Singleton
    static BuildSource buildSource(app.resources.AppSettingsSource buildAppSettings) {
        return new AppSettingsBuildFeatureFlagsSource(buildAppSettings);
    }

    /** The build's own settings file, read once. */
    @Provides
    @Singleton
    static app.resources.AppSettingsSource buildAppSettings(@ApplicationContext Context context, Json json) {
        return new AppSettingsProvider(context, json);
    }

    @Provides
    @Singleton
    static FeatureFlagsSource abSource(
            CoroutineScope scope, DispatcherProvider dispatcherProvider, BelnoVanRepository belnoVanRepository) {
        return new AbFeatureFlagsSourceImpl(scope, dispatcherProvider, belnoVanRepository);
    }

    /** The features section of the downloaded app settings; flags load eagerly on the scope. */
    @Provides
    @Singleton
    static AppSettingsSource appSettingsSource(
            CoroutineScope scope, DispatcherProvider dispatcherProvider, AppSettingsDataSource appSettingsDataSource) {
        return new AppSettingsFeatureFlagsSourceImpl(scope, dispatcherProvider, appSettingsDataSource);
    }
}
