/*
 * Dagger bindings that build the configuration-loaded use case from the app-settings loader and
 * the BelnoVan check, with FetchAppSettingsImpl over the app-settings data source as that loader.
 */
package com.dortano.configuration.usecase;

import com.dortano.appsettings.repository.AppSettingsDataSource;
import com.dortano.appsettings.usecase.EnsureAppSettingsLoaded;
import com.dortano.appsettings.usecase.FetchAppSettingsImpl;
import com.dortano.feature.abtesting.usecase.IsBelnoVanEnabled;
import dagger.Module;
import dagger.Provides;

/** Binds the configuration-loaded use case (app settings, then the BelnoVan flags) that the app-settings task awaits. */
@Module
public final class ConfigurationUseCaseModule {
    private ConfigurationUseCaseModule() {
    }

    @Provides
    static EnsureConfigurationLoaded provideEnsureConfigurationLoaded(EnsureAppSettingsLoaded ensureAppSettingsLoaded,
            IsBelnoVanEnabled ensureBelnoVanLoaded) {
        // Neither binding is scoped, so each injection gets new use case instances.
        return new EnsureConfigurationLoadedImpl(ensureAppSettingsLoaded, ensureBelnoVanLoaded);
    }

    @Provides
    static EnsureAppSettingsLoaded provideEnsureAppSettingsLoaded(AppSettingsDataSource appSettingsRepository) {
        return new FetchAppSettingsImpl(appSettingsRepository);
    }
}
