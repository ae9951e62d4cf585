package com.dortano.feature.chromecast.ui.drawermenu.disconnect;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.core.coroutines.DispatcherProvider;

import castusecase.GetCastDeviceNameUseCaseImpl;
import castusecase.NoCastSessionMessages;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import feature.downloads.usecase.ClearCastSessionUseCase;
import feature.downloads.usecase.NoCastSessionUseCase;

/**
 * The cast drawer menu's disconnect entry: its view model, made in the view models' component
 * ({@link ViewModels}; the key set tells the factory to ask the component for it). The device's
 * name is the media router's cast route's, the disconnect ends the session on the router; the cast
 * session's state and messages are the no-session stand-ins (Cast SDK, not served).
 */
public final class DisconnectModule {
    private DisconnectModule() {
    }

    @Module
    public static final class ViewModels {
        private ViewModels() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(ChromecastDrawerMenuDisconnectViewModel.class)
        @HiltViewModelMap
        static ViewModel provideDisconnectViewModel(@ApplicationContext Context context,
                DispatcherProvider dispatcherProvider, ClearCastSessionUseCase clearCastSessionUseCase,
                AnalyticsListener analytics) {
            return new ChromecastDrawerMenuDisconnectViewModel(dispatcherProvider,
                    new GetCastDeviceNameUseCaseImpl(context, dispatcherProvider), new NoCastSessionUseCase(),
                    clearCastSessionUseCase, analytics, new NoCastSessionMessages());
        }
    }

    /** The key that marks ChromecastDrawerMenuDisconnectViewModel as one the view models' component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(ChromecastDrawerMenuDisconnectViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            return true;
        }
    }
}
