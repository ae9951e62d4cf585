package com.galratec.feature.veldetro.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.ui.arch.NavigationHandler;
import com.galratec.feature.veldetro.usecase.NotifyVeldeTroActionUseCase;
import com.galratec.feature.veldetro.usecase.VeldeTroWidgetUseCase;
import com.galratec.navigation.ui.navigator.DeeplinkIntentFactory;
import com.galratec.navigation.ui.navigator.VeldeTroNavigator;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import navigation.template.VeldeTroRouteDelegate;

/**
 * The VeldeTro roadblock screen's bindings (VeldeTroRoute's destination): its navigator, made in the
 * fragments' component for the injected fragment ({@link Navigator}), and its view model, made in the
 * view models' component from the route it is opened with ({@link ViewModels}; the key set tells the
 * factory to ask the component for it).
 */
public final class VeldeTroScreenModule {
    private VeldeTroScreenModule() {
    }

    @Module
    public static final class Navigator {
        private Navigator() {
        }

        @Provides
        static NavigationHandler<VeldeTroAction> provideNavigator(Fragment fragment) {
            return new VeldeTroNavigator(fragment, new DeeplinkIntentFactory());
        }
    }

    @Module
    public static final class ViewModels {
        private ViewModels() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(VeldeTroViewModel.class)
        @HiltViewModelMap
        static ViewModel provideVeldeTroViewModel(SavedStateHandle savedStateHandle,
                VeldeTroWidgetUseCase veldeTroWidgetUseCase, NotifyVeldeTroActionUseCase notifyVeldeTroActionUseCase,
                AnalyticsListener analytics) {
            return new VeldeTroViewModel(new VeldeTroRouteDelegate(savedStateHandle), veldeTroWidgetUseCase,
                    notifyVeldeTroActionUseCase, analytics);
        }
    }

    /** The key that marks VeldeTroViewModel as one the view models' component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(VeldeTroViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            return true;
        }
    }
}
