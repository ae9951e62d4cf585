/*
 * Registers how Hilt builds SignUpCaptchaViewModel. The provider below is entered into the
 * view-model map under a lazy class key, and the nested KeyModule enters the same key into the key
 * set. The provider wraps the SavedStateHandle in a CaptchaRouteDelegate, so the view model reads
 * its arguments from the route. It passes the sign-up use cases alongside the captcha, account,
 * logo and entitlement use cases.
 */
package com.dortano.feature.auth.ui.captcha;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.auth.navigation.CaptchaRouteDelegate;
import app.features.FeatureFlags;
import app.signup.dataCapture.IsFirstPartyDataCollectionEnabledUseCase;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.feature.account.usecase.EnsureEntitlementsSetUseCase;
import com.dortano.feature.account.usecase.GetAccountUseCase;
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase;
import com.dortano.feature.auth.usecase.CaptchaResetUseCase;
import com.dortano.feature.auth.usecase.CaptchaUseCase;
import com.dortano.feature.auth.usecase.GetAuthStateUseCase;
import com.dortano.feature.auth.usecase.IsSignUpFlowEnabledUseCase;
import com.dortano.feature.auth.usecase.SignUpUseCase;
import com.dortano.ui.labels.Labels;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import inappnotifications.NotificationController;
import tracking2.TrackingController;

/**
 * Makes the sign-up captcha screen's view model in the view models' component: its arguments are
 * its route (the typed address, passwords and consents), read from the saved state.
 */
@Module
public final class SignUpCaptchaViewModelModule {
    /**
     * Static providers only; the private constructor keeps the module from being instantiated.
     */
    private SignUpCaptchaViewModelModule() {
    }

    /**
     * No scope: the map holds this provider, so a new view model is built whenever one is
     * requested, each with the SavedStateHandle Hilt supplies for it.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SignUpCaptchaViewModel.class)
    @HiltViewModelMap
    static ViewModel provideSignUpCaptchaViewModel(SavedStateHandle savedStateHandle,
            GetAppLogoUseCase getAppLogoUseCase, SignUpUseCase signUpUseCase,
            IsSignUpFlowEnabledUseCase isFlexFormSignUpUseCase, CaptchaUseCase observeCaptchaUseCase,
            CaptchaResetUseCase refreshCaptchaUseCase, GetAccountUseCase getFirstPartyDataUseCase,
            AnalyticsListener analytics, NotificationController inAppNotificationEvents, FeatureFlags featureFlags,
            Labels labels, TrackingController metricTracker,
            EnsureEntitlementsSetUseCase ensureUserEntitlementsAreSetUseCase,
            IsFirstPartyDataCollectionEnabledUseCase isFirstPartyDataCollectionEnabledUseCase,
            GetAuthStateUseCase getAuthJourneyBackgroundUrlUseCase) {
        // Only the route delegate is created here, around this view model's own SavedStateHandle.
        // Every other argument is passed through from the graph in constructor order.
        return new SignUpCaptchaViewModel(getAppLogoUseCase, new CaptchaRouteDelegate(savedStateHandle), signUpUseCase,
                isFlexFormSignUpUseCase, observeCaptchaUseCase, refreshCaptchaUseCase, getFirstPartyDataUseCase,
                analytics, inAppNotificationEvents, featureFlags, labels, metricTracker,
                ensureUserEntitlementsAreSetUseCase, isFirstPartyDataCollectionEnabledUseCase,
                getAuthJourneyBackgroundUrlUseCase);
    }

    /** The key that marks SignUpCaptchaViewModel as one the component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * The key set tells Hilt that SignUpCaptchaViewModel has a provider in this component. The
         * value true carries no meaning beyond marking the entry.
         */
        @Provides
        @IntoMap
        @LazyClassKey(SignUpCaptchaViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            return true;
        }
    }
}
