package com.dortano.feature.chromecast.ui.drawermenu.devicelist;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.core.coroutines.DispatcherProvider;

import app.playback.actions.CastToDeviceActionImpl;
import app.playback.actions.CastableDevicesSourceImpl;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * The cast drawer menu's device list: its view model, made in the view models' component over the
 * media router's cast routes ({@link ViewModels}; the key set tells the factory to ask the component
 * for it).
 */
public final class DeviceListModule {
    private DeviceListModule() {
    }

    @Module
    public static final class ViewModels {
        private ViewModels() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(ChromecastDrawerMenuDeviceListViewModel.class)
        @HiltViewModelMap
        static ViewModel provideDeviceListViewModel(@ApplicationContext Context context,
                DispatcherProvider dispatcherProvider, AnalyticsListener analytics) {
            return new ChromecastDrawerMenuDeviceListViewModel(dispatcherProvider, analytics,
                    new CastableDevicesSourceImpl(context, dispatcherProvider),
                    new CastToDeviceActionImpl(context, dispatcherProvider));
        }
    }

    /** The key that marks ChromecastDrawerMenuDeviceListViewModel as one the view models' component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(ChromecastDrawerMenuDeviceListViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            return true;
        }
    }
}
