/*
 * Registers ForgotPasswordViewModel with Hilt under one lazy class key, once in the view-model map
 * and once in the key set. The provider composes the submit use case from the authentication
 * repository. It passes that repository both directly and wrapped in AuthenticateUseCaseImpl,
 * together with the device id use case, so both paths reach the same Singleton repository. Route
 * arguments come from a ForgottenPasswordArguments built around the view model's SavedStateHandle.
 */
package com.dortano.feature.auth.ui.forgotpassword;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.auth.navigation.ForgottenPasswordArguments;
import app.features.FeatureFlags;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase;
import com.dortano.feature.auth.repository.AuthRepository;
import com.dortano.feature.auth.usecase.AuthenticateUseCaseImpl;
import com.dortano.feature.auth.usecase.FetchListUseCase;
import com.dortano.feature.auth.usecase.GetAuthStateUseCase;
import com.dortano.feature.auth.usecase.IsFlexFormEnabledUseCase;
import com.dortano.feature.auth.usecase.IsSignUpEnabledUseCase;
import com.dortano.feature.auth.usecase.PartialAccountsSupportUseCase;
import com.dortano.feature.auth.usecase.SubmitForgotAccountFormUseCaseImpl;
import com.dortano.player.usecase.GetDeviceIdUseCase;
import com.dortano.ui.labels.Labels;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import inappnotifications.NotificationController;
import tracking2.TrackingController;

/**
 * Makes the forgot-password screen's view model in the view models' component: its arguments are
 * read from the forgot-password route in the saved state (with the route's type map), and the form is
 * submitted through the authentication repository's reset-password calls.
 */
@Module
public final class ForgotPasswordViewModelModule {
    /**
     * Static providers only; the private constructor keeps the module from being instantiated.
     */
    private ForgotPasswordViewModelModule() {
    }

    /**
     * No scope, so a new view model, submit use case and arguments object are built whenever the
     * view model is requested.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ForgotPasswordViewModel.class)
    @HiltViewModelMap
    static ViewModel provideForgotPasswordViewModel(AuthRepository authRepository,
            GetDeviceIdUseCase getDeviceIdUseCase, GetAppLogoUseCase getAppLogoUseCase,
            IsSignUpEnabledUseCase isSignUpEnabledUseCase, IsFlexFormEnabledUseCase isFlexFormSignInUseCase,
            NotificationController inAppNotificationEvents, AnalyticsListener analytics, Labels labels,
            TrackingController metricTracker, SavedStateHandle savedStateHandle, FeatureFlags featureFlags,
            FetchListUseCase getCountryCodesUseCase, PartialAccountsSupportUseCase isPartialAccountsEnabledUseCase,
            GetAuthStateUseCase getAuthJourneyBackgroundUrlUseCase) {
        // Only the submit use case chain and the arguments object are built here. Everything else,
        // including the country codes and the partial-account check, comes from the graph in
        // constructor order.
        return new ForgotPasswordViewModel(
                new SubmitForgotAccountFormUseCaseImpl(authRepository, new AuthenticateUseCaseImpl(authRepository),
                        getDeviceIdUseCase),
                getAppLogoUseCase, isSignUpEnabledUseCase, isFlexFormSignInUseCase, inAppNotificationEvents,
                analytics, labels, metricTracker, new ForgottenPasswordArguments(savedStateHandle), featureFlags,
                getCountryCodesUseCase, isPartialAccountsEnabledUseCase, getAuthJourneyBackgroundUrlUseCase);
    }

    /** The key that marks ForgotPasswordViewModel as one the component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * The key set tells Hilt that ForgotPasswordViewModel has a provider in this component;
         * true only marks the entry.
         */
        @Provides
        @IntoMap
        @LazyClassKey(ForgotPasswordViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            return true;
        }
    }
}
