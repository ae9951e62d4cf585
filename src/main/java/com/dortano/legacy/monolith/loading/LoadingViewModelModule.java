package com.dortano.legacy.monolith.loading;

import androidx.lifecycle.ViewModel;

import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.localisation.LocalisationHandler;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * The loading activity's view model, made by Hilt's view-model factory like the launcher's: the
 * view-model component gives its provider under its class, and the key set (in the retained
 * component) tells the factory to ask the component for it.
 */
@Module
public final class LoadingViewModelModule {
    private LoadingViewModelModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LoadingViewModel.class)
    @HiltViewModelMap
    static ViewModel provideLoadingViewModel(LocalisationHandler localisationHandler,
            DispatcherProvider dispatcherProvider) {
        return new LoadingViewModel(localisationHandler, dispatcherProvider);
    }

    /** The key that marks LoadingViewModel as one the component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(LoadingViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            return true;
        }
    }
}
