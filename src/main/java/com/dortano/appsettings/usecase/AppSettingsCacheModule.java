package com.dortano.appsettings.usecase;

import com.dortano.appsettings.repository.AppSettingsDataSource;

import dagger.Module;
import dagger.Provides;

/** The app settings cache update the configuration worker runs: it clears the cached settings. */
@Module
public final class AppSettingsCacheModule {
    private AppSettingsCacheModule() {
    }

    @Provides
    static UpdateAppSettingsCache provideUpdateAppSettingsCache(AppSettingsDataSource repository) {
        return new UpdateAppSettingsCacheImpl(repository);
    }
}
