package com.dortano.feature.applogo.usecase;

import app.appinfo.DeviceInfo;
import com.dortano.feature.applogo.repository.AppLogoRepository;

import dagger.Module;
import dagger.Provides;
import logos.DefaultAppLogoFallbackProvider;

/**
 * The app logo of a screen (the server's, else the screen's fallback drawable), as the settings,
 * auth and profile screens show it.
 */
@Module
public final class AppLogoUseCaseModule {
    private AppLogoUseCaseModule() {
    }

    @Provides
    static GetAppLogoUseCase provideGetAppLogoUseCase(AppLogoRepository appLogoRepository, DeviceInfo deviceInfo) {
        return new GetAppLogoUseCaseImpl(appLogoRepository,
                new GetAppLogoFallbackUseCaseImpl(new DefaultAppLogoFallbackProvider(), deviceInfo), deviceInfo);
    }
}
