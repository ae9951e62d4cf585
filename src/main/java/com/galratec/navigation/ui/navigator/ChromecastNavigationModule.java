package com.galratec.navigation.ui.navigator;

import androidx.fragment.app.Fragment;
import app.playback.actions.GetSeriesEndpointUseCaseImpl;
import app.playback.actions.LifecycleBinder;
import app.playback.actions.NoCastGoToAssetDetailsClear;
import app.playback.actions.NoCastImmersiveDrawerShown;
import app.playback.actions.ProviderSeriesIdAction;
import app.playback.actions.RetryAction;
import app.playback.actions.StopAction;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.core.coroutines.DispatcherProvider;
import com.galratec.navigation.ui.navigator.common.OpenPdpActivity;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import drawermenuapi.ChromecastDrawerMenuHandler;
import feature.downloads.usecase.NoCastSessionUseCase;
import feature.downloads.usecase.ObserveCastSessionUseCase;

/**
 * The cast navigation of the injected fragment (the main screen's chromecastNavigation), built in
 * the fragments' component: it follows the cast session's go-to-details and immersive idle
 * requests. The Cast SDK is not served, so the session's reads and writes are the no-session
 * stand-ins; the series endpoint comes from the atom series endpoint of the config.
 */
@Module
public final class ChromecastNavigationModule {
    private ChromecastNavigationModule() {
    }

    @Provides
    static ProviderSeriesIdAction provideGetSeriesEndpointUseCase(Configs configs) {
        return new GetSeriesEndpointUseCaseImpl(configs);
    }

    @Provides
    static ObserveCastSessionUseCase provideObserveCastSessionUseCase() {
        return new NoCastSessionUseCase();
    }

    @Provides
    static RetryAction provideSetImmersiveDrawerShownUseCase() {
        return new NoCastImmersiveDrawerShown();
    }

    @Provides
    static StopAction provideClearGoToAssetDetailsDataUseCase() {
        return new NoCastGoToAssetDetailsClear();
    }

    @Provides
    static LifecycleBinder provideChromecastNavigation(ProviderSeriesIdAction getSeriesEndpointUseCase,
            ObserveCastSessionUseCase observeCastSessionUseCase, AnalyticsListener analytics,
            DispatcherProvider dispatcherProvider, RetryAction setImmersiveDrawerShownUseCase,
            StopAction clearGoToAssetDetailsDataUseCase, ChromecastDrawerMenuHandler chromecastDrawerMenuHandler,
            Fragment fragment) {
        return new ChromecastNavigationImpl(getSeriesEndpointUseCase, observeCastSessionUseCase, analytics,
                dispatcherProvider, setImmersiveDrawerShownUseCase, clearGoToAssetDetailsDataUseCase,
                chromecastDrawerMenuHandler, new OpenPdpActivity(dispatcherProvider, fragment), fragment);
    }
}
