package com.dortano.feature.applogo.usecase;

import app.appinfo.DeviceInfo;
import com.dortano.feature.applogo.repository.AppLogoRepository;
import dagger.Module;
import dagger.Provides;
import logos.DefaultAppLogoFallbackProvider;

/** The app logo a screen shows: the fetched app logos, or the screen's fallback drawable when none was fetched. */
@Module
public final class AppLogoModule {
    private AppLogoModule() {
    }

    @Provides
    static GetAppLogoUseCase provideGetAppLogoUseCase(AppLogoRepository appLogoRepository, DeviceInfo deviceInfo) {
        return new GetAppLogoUseCaseImpl(appLogoRepository,
                new GetAppLogoFallbackUseCaseImpl(new DefaultAppLogoFallbackProvider(), deviceInfo), deviceInfo);
    }
}
