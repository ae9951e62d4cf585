package com.galratec.feature.immersive.ui;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.billing2.SkuDetailsResponse;
import com.dortano.analytics.api.AnalyticsListener;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import navigation.template.BraviLorImmersiveViewModel;

/**
 * Makes the immersive entry screen's view model in the view models' component, as
 * LegacyStartupViewModelModule makes the start-up one: its deeplink is read from the route in the
 * saved state, and the key set tells the factory to ask the component for it.
 */
@Module
public final class ImmersiveViewModelModule {
    private ImmersiveViewModelModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ImmersiveViewModel.class)
    @HiltViewModelMap
    static ViewModel provideImmersiveViewModel(SkuDetailsResponse getImmersiveWidget,
            SavedStateHandle savedStateHandle, AnalyticsListener analytics) {
        return new ImmersiveViewModel(getImmersiveWidget, new BraviLorImmersiveViewModel(savedStateHandle), analytics);
    }

    /** The key that marks ImmersiveViewModel as one the component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(ImmersiveViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            return true;
        }
    }
}
