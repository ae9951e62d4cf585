package com.dortano.feature.applogo.usecase;

import app.appinfo.DeviceInfo;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.applogo.repository.AppLogoRepository;
import com.dortano.feature.applogo.ui.AppLogoPresenter;
import com.dortano.feature.applogo.ui.AppLogoPresenterImpl;
import dagger.Module;
import dagger.Provides;
import logofallback.AppLogoFallbackProvider;
import logos.DefaultAppLogoFallbackProvider;

/** The app's logo for each screen: its address from the stored logos, else the screen's fallback drawable. */
@Module
public final class AppLogoModule {
    private AppLogoModule() {
    }

    @Provides
    static GetAppLogoUseCase provideGetAppLogoUseCase(AppLogoRepository appLogoRepository,
            GetAppLogoFallbackUseCase getAppLogoFallbackUseCase, DeviceInfo deviceInfo) {
        return new GetAppLogoUseCaseImpl(appLogoRepository, getAppLogoFallbackUseCase, deviceInfo);
    }

    @Provides
    static GetAppLogoFallbackUseCase provideGetAppLogoFallbackUseCase(AppLogoFallbackProvider appLogoFallbackProvider,
            DeviceInfo deviceInfo) {
        return new GetAppLogoFallbackUseCaseImpl(appLogoFallbackProvider, deviceInfo);
    }

    @Provides
    static AppLogoFallbackProvider provideAppLogoFallbackProvider() {
        return new DefaultAppLogoFallbackProvider();
    }

    @Provides
    static AppLogoPresenter provideAppLogoPresenter(GetAppLogoUseCase getAppLogoUseCase,
            GetAppLogoFallbackUseCase getAppLogoFallbackUseCase, DispatcherProvider dispatcherProvider) {
        return new AppLogoPresenterImpl(getAppLogoUseCase, getAppLogoFallbackUseCase, dispatcherProvider);
    }
}
