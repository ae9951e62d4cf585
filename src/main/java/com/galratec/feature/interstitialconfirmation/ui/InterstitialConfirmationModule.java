package com.galratec.feature.interstitialconfirmation.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.appinfo.DeviceInfo;
import app.browse.mapper.DtoMapperImpl;
import app.confirm.ConfirmationPresenter;
import app.interstitial.InterstitialConfirmationApiProvider;
import app.interstitial.InterstitialConfirmationService;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.ui.arch.NavigationHandler;
import com.galratec.feature.interstitialconfirmation.impl.repository.InterstitialConfirmationRepositoryImpl;
import com.galratec.feature.interstitialconfirmation.impl.store.InterstitialConfirmationStoreModule;
import com.galratec.navigation.ui.navigator.InterstitialConfirmationNavigator;

import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import kotlinx.coroutines.CoroutineScope;
import retrofit2.Retrofit;

/**
 * The interstitial confirmation screen's bindings (InterstitialConfirmationRoute's destination, the
 * plan picker's purchase confirmation): its navigator, made in the fragments' component for the
 * injected fragment ({@link Navigator}), which answers the picker; its view model, made in the view
 * models' component from the route it is opened with ({@link ViewModels}), over the confirmation
 * widget's repository (its store posts the message to the templated non-recurring interstitial
 * endpoint with the settings' slug for the screen size).
 */
public final class InterstitialConfirmationModule {
    private InterstitialConfirmationModule() {
    }

    @Module
    public static final class Navigator {
        private Navigator() {
        }

        @Provides
        static NavigationHandler<InterstitialConfirmationAction> provideNavigator(Fragment fragment) {
            return new InterstitialConfirmationNavigator(fragment);
        }
    }

    @Module
    public static final class ViewModels {
        private ViewModels() {
        }

        @Provides
        static ConfirmationPresenter provideConfirmationPresenter(CoroutineScope scope, Retrofit retrofit,
                Configs configs, DeviceInfo deviceInfo) {
            return new InterstitialConfirmationRepositoryImpl(
                    new InterstitialConfirmationStoreModule().provideInterstitialConfirmationStore(scope,
                            new InterstitialConfirmationService(InterstitialConfirmationApiProvider.INSTANCE
                                    .createInterstitialConfirmationApi(retrofit)),
                            new DtoMapperImpl()),
                    configs::get, deviceInfo);
        }

        @Provides
        @IntoMap
        @LazyClassKey(InterstitialConfirmationViewModel.class)
        @HiltViewModelMap
        static ViewModel provideInterstitialConfirmationViewModel(SavedStateHandle savedStateHandle,
                ConfirmationPresenter confirmationPresenter, AnalyticsListener analytics) {
            return new InterstitialConfirmationViewModel(new InterstitialNavArgsImpl(savedStateHandle),
                    confirmationPresenter, analytics);
        }
    }

    /** The key that marks InterstitialConfirmationViewModel as one the view models' component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(InterstitialConfirmationViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            return true;
        }
    }
}
