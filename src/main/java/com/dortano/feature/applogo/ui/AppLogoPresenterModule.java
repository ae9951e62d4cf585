package com.dortano.feature.applogo.ui;

import app.appinfo.DeviceInfo;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.applogo.usecase.GetAppLogoFallbackUseCaseImpl;
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase;
import dagger.Module;
import dagger.Provides;
import logos.DefaultAppLogoFallbackProvider;

/** The app logo view's presenter: the logo for the view's screen, its fallback drawable until it loads. */
@Module
public final class AppLogoPresenterModule {
    private AppLogoPresenterModule() {
    }

    @Provides
    static AppLogoPresenter provideAppLogoPresenter(GetAppLogoUseCase getAppLogoUseCase, DeviceInfo deviceInfo,
            DispatcherProvider dispatcherProvider) {
        return new AppLogoPresenterImpl(getAppLogoUseCase,
                new GetAppLogoFallbackUseCaseImpl(new DefaultAppLogoFallbackProvider(), deviceInfo), dispatcherProvider);
    }
}
