package com.galratec.feature.licenses.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.dortano.ui.arch.NavigationHandler;
import com.galratec.navigation.ui.navigator.FragmentNavigator;

import app.license.LicenseFileSource;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import kotlinx.serialization.json.Json;
import licenses.GetArtifactsDetailsUseCaseImpl;
import licenses.JsonArtifactLoader;

/**
 * The licences screen's bindings: its navigator, made in the fragments' component for the injected
 * fragment ({@link Navigator}), and its view model, made in the view models' component from the
 * bundled licences file and the title its route carries ({@link ViewModels}; the key set tells the
 * factory to ask the component for it).
 */
public final class LicensesModule {
    private LicensesModule() {
    }

    @Module
    public static final class Navigator {
        private Navigator() {
        }

        @Provides
        static NavigationHandler<LicensesNavigationEvent> provideNavigator(Fragment fragment) {
            return new FragmentNavigator(fragment);
        }
    }

    @Module
    public static final class ViewModels {
        private ViewModels() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(LicensesViewModel.class)
        @HiltViewModelMap
        static ViewModel provideLicensesViewModel(@ApplicationContext Context context, Json json,
                SavedStateHandle savedStateHandle) {
            return new LicensesViewModel(
                    new GetArtifactsDetailsUseCaseImpl(new JsonArtifactLoader(new LicenseFileSource(context), json)),
                    new licenses.navigation.LicensesViewModel(savedStateHandle));
        }
    }

    /** The key that marks LicensesViewModel as one the view models' component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(LicensesViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            return true;
        }
    }
}
