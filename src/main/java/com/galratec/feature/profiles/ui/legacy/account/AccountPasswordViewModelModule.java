package com.galratec.feature.profiles.ui.legacy.account;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.navigation.profiles.AccountPasswordDelegate;
import app.provider.Provider2;
import appconfig.AppConfig;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.account.usecase.AccountPasswordUseCase;
import com.dortano.feature.account.usecase.GetPublicProfileUseCase2;
import com.dortano.feature.auth.usecase.SubmitForgotAccountFormUseCase;
import com.dortano.feature.profiles.persona.usecase.GetCachedPersona;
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
    private AccountPasswordViewModelModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProfilesAccountPasswordViewModel.class)
    @HiltViewModelMap
    static ViewModel provideAccountPasswordViewModel(AccountPasswordUseCase checkAccountPasswordUseCase,
            GetPublicProfileUseCase2 getPublicProfileUseCase,
            SubmitForgotAccountFormUseCase submitForgotAccountFormUseCase,
            NotificationController inAppNotificationEvents, DispatcherProvider dispatcherProvider,
            AnalyticsListener analytics, Provider2<AppConfig> configs, GetCachedPersona getCachedPersona,
            SavedStateHandle savedStateHandle) {
        return new ProfilesAccountPasswordViewModel(new AccountPasswordDelegate(savedStateHandle),
                checkAccountPasswordUseCase, getPublicProfileUseCase, submitForgotAccountFormUseCase,
                inAppNotificationEvents, dispatcherProvider, analytics, new EmailMasker(), configs,
                getCachedPersona);
    }

    /** The key that marks ProfilesAccountPasswordViewModel as one the component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(ProfilesAccountPasswordViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            return true;
        }
    }
}
