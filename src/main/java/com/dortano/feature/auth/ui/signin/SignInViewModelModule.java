/*
 * Builds the sign-in view model for Dagger's view model map and registers its class in the
 * matching key set. The provider passes the injected use cases, trackers and flags straight to the
 * SignInViewModel constructor. The only argument it builds itself is a SignInRouteDelegate over
 * the SavedStateHandle. The nested KeyModule adds an entry under the same lazy class key, and both
 * modules must use that same key for the factory to find the provider.
 */
package com.dortano.feature.auth.ui.signin;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.auth.navigation.SignInRouteDelegate;
import app.features.FeatureFlags;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase;
import com.dortano.feature.auth.usecase.FetchListUseCase;
import com.dortano.feature.auth.usecase.GenerateOtpUseCase;
import com.dortano.feature.auth.usecase.GetAuthStateUseCase;
import com.dortano.feature.auth.usecase.IsFlexFormEnabledUseCase;
import com.dortano.feature.auth.usecase.IsSignUpEnabledUseCase;
import com.dortano.feature.auth.usecase.PartialAccountsSupportUseCase;
import com.dortano.feature.auth.usecase.SignInUseCase;
import com.dortano.ui.labels.Labels;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import deeplinks.DeeplinkCapabilitiesBroadcaster;
import inappnotifications.NotificationController;
import tracking2.TrackingController;

/**
 * Makes the sign-in screen's view model in the view models' component: its arguments are read from
 * the sign-in route in the saved state, and the key set tells the factory to ask the component for it.
 */
@Module
public final class SignInViewModelModule {
    /**
     * The module holds only static provider methods, so it is never instantiated.
     */
    private SignInViewModelModule() {
    }

    /**
     * The binding has no scope annotation, so Dagger runs this method again each time a
     * SignInViewModel is requested.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SignInViewModel.class)
    @HiltViewModelMap
    static ViewModel provideSignInViewModel(SignInUseCase signInUseCase, GenerateOtpUseCase generateOtpUseCase,
            GetAppLogoUseCase getAppLogoUseCase, IsSignUpEnabledUseCase isSignUpEnabledUseCase,
            IsFlexFormEnabledUseCase isFlexFormSignInUseCase, NotificationController inAppNotificationEvents,
            AnalyticsListener analytics, Labels labels, TrackingController metricTracker,
            SavedStateHandle savedStateHandle, FeatureFlags featureFlags, FetchListUseCase getCountryCodesUseCase,
            PartialAccountsSupportUseCase isPartialAccountsEnabledUseCase,
            GetAuthStateUseCase getAuthJourneyBackgroundUrlUseCase, AnalyticsTracker userTracking,
            DeeplinkCapabilitiesBroadcaster deeplinkCapabilitiesBroadcaster) {
        // Arguments are passed by position and must follow the SignInViewModel constructor's
        // order. The saved state is wrapped in a new SignInRouteDelegate, so each view model reads
        // its route through its own delegate.
        return new SignInViewModel(signInUseCase, generateOtpUseCase, getAppLogoUseCase, isSignUpEnabledUseCase,
                isFlexFormSignInUseCase, inAppNotificationEvents, analytics, labels, metricTracker,
                new SignInRouteDelegate(savedStateHandle), featureFlags, getCountryCodesUseCase,
                isPartialAccountsEnabledUseCase, getAuthJourneyBackgroundUrlUseCase, userTracking,
                deeplinkCapabilitiesBroadcaster);
    }

    /** The key that marks SignInViewModel as one the component makes. */
    @Module
    public static final class KeyModule {
        /**
         * Like the outer module, this one is never instantiated.
         */
        private KeyModule() {
        }

        /**
         * The lazy class key stores the class by name rather than as a loaded Class object, and it
         * must be the same key used on provideSignInViewModel.
         */
        @Provides
        @IntoMap
        @LazyClassKey(SignInViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            // The value is a constant and carries no information; the entry's key is what
            // registers the view model.
            return true;
        }
    }
}
