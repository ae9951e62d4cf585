/*
 * Registers, in Hilt's view model component, how the legacy account password check's view model is
 * built, and adds its class to the key set that Hilt's view model factory consults. The provider
 * builds the forgot-account use case itself, giving it and its AuthenticateUseCaseImpl the same
 * injected AuthRepository, and wraps the view model's own SavedStateHandle in
 * AccountPasswordDelegate.
 */
package com.galratec.feature.profiles.ui.legacy.account;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.navigation.profiles.AccountPasswordDelegate;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.account.usecase.AccountPasswordUseCase;
import com.dortano.feature.account.usecase.GetPublicProfileUseCase2;
import com.dortano.feature.auth.repository.AuthRepository;
import com.dortano.feature.auth.usecase.AuthenticateUseCaseImpl;
import com.dortano.feature.auth.usecase.SubmitForgotAccountFormUseCaseImpl;
import com.dortano.feature.profiles.persona.usecase.GetCachedPersona;
import com.dortano.player.usecase.GetDeviceIdUseCase;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import inappnotifications.NotificationController;

/**
 * Makes the legacy account password check's view model in the view models' component; its
 * arguments are its route (ProfilesAccountPasswordRoute), read from the saved state.
 */
@Module
public final class AccountPasswordViewModelModule {
    /**
     * Never instantiated; Dagger calls the static providers directly.
     */
    private AccountPasswordViewModelModule() {
    }

    /**
     * Runs once per view model the factory creates, so each instance gets its own delegate over
     * its own SavedStateHandle, its own EmailMasker and its own forgot-account use case.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ProfilesAccountPasswordViewModel.class)
    @HiltViewModelMap
    static ViewModel provideAccountPasswordViewModel(AccountPasswordUseCase checkAccountPasswordUseCase,
            GetPublicProfileUseCase2 getPublicProfileUseCase,
            AuthRepository authRepository, GetDeviceIdUseCase getDeviceIdUseCase,
            NotificationController inAppNotificationEvents, DispatcherProvider dispatcherProvider,
            AnalyticsListener analytics, Configs configs, GetCachedPersona getCachedPersona,
            SavedStateHandle savedStateHandle) {
        // configs::get is passed instead of a config value, so every call the view model makes
        // reads Configs again rather than a value fixed at construction.
        return new ProfilesAccountPasswordViewModel(new AccountPasswordDelegate(savedStateHandle),
                checkAccountPasswordUseCase, getPublicProfileUseCase,
                new SubmitForgotAccountFormUseCaseImpl(authRepository, new AuthenticateUseCaseImpl(authRepository),
                        getDeviceIdUseCase),
                inAppNotificationEvents, dispatcherProvider, analytics, new EmailMasker(), configs::get,
                getCachedPersona);
    }

    /** The key that marks ProfilesAccountPasswordViewModel as one the component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * The factory checks this key set to decide whether a class is built through the map entry
         * above, so both must name the same class.
         */
        @Provides
        @IntoMap
        @LazyClassKey(ProfilesAccountPasswordViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            return true;
        }
    }
}
