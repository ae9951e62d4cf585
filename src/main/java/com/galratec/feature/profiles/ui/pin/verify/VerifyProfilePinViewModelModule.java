/*
 * Registers the profile PIN check's view model with Hilt's view model component and lists its
 * class in the factory's key set. Dependencies pass through unchanged, except that the view
 * model's own SavedStateHandle is wrapped in VerifyProfilePinArgsAdapter, which supplies the
 * route's arguments. Configs and Labels are handed over as objects, not read here.
 */
package com.galratec.feature.profiles.ui.pin.verify;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.navigation.profiles.VerifyProfilePinArgsAdapter;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase;
import com.dortano.feature.profiles.persona.usecase.GetPersonaForSelectUseCase;
import com.dortano.feature.profiles.persona.usecase.PinValidationUseCase;
import com.dortano.ui.labels.Labels;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import inappnotifications.NotificationController;

/**
 * Makes the profile PIN check's view model in the view models' component; its arguments are read
 * from its route in the saved state.
 */
@Module
public final class VerifyProfilePinViewModelModule {
    private VerifyProfilePinViewModelModule() {
    }

    /**
     * Dagger binds by type with no qualifiers, so whichever PinValidationUseCase binding exists is
     * the one that arrives as verifyProfilePinOfflineUseCase. Each call produces a new view model
     * with a new adapter over that view model's handle.
     */
    @Provides
    @IntoMap
    @LazyClassKey(VerifyProfilePinViewModel.class)
    @HiltViewModelMap
    static ViewModel provideVerifyProfilePinViewModel(DispatcherProvider dispatcherProvider,
            NotificationController inAppNotificationsEvents, IsNetworkConnectedUseCase isNetworkConnectedUseCase,
            GetPersonaForSelectUseCase getPersonaForSelectUseCase, PinValidationUseCase verifyProfilePinOfflineUseCase,
            AnalyticsListener analytics, SavedStateHandle savedStateHandle, Labels labels, Configs configs) {
        // The adapter goes in seventh place, between analytics and labels, where the constructor
        // takes the arguments. The arguments are positional, so the order must follow the
        // constructor.
        return new VerifyProfilePinViewModel(dispatcherProvider, inAppNotificationsEvents, isNetworkConnectedUseCase,
                getPersonaForSelectUseCase, verifyProfilePinOfflineUseCase, analytics,
                new VerifyProfilePinArgsAdapter(savedStateHandle), labels, configs);
    }

    /** The key that marks VerifyProfilePinViewModel as one the component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * The factory builds VerifyProfilePinViewModel through the map entry above only when this
         * key names the same class.
         */
        @Provides
        @IntoMap
        @LazyClassKey(VerifyProfilePinViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            return true;
        }
    }
}
