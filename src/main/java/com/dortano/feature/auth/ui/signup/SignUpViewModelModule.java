/*
 * Builds the sign-up view model for Dagger's view model map and registers its class in the
 * matching key set. The provider first decodes a SignUpRoute from the SavedStateHandle, then
 * passes it with the injected use cases to the SignUpViewModel constructor. The one collaborator
 * it creates itself is a UserTrackingSignUpTracker over the AnalyticsTracker and the feature
 * flags. The nested KeyModule repeats the SignUpViewModel lazy class key, so the factory knows it
 * can build this view model.
 */
package com.dortano.feature.auth.ui.signup;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.navigation.SavedStateHandleKt;
import app.auth.navigation.SignUpRoute;
import app.features.FeatureFlags;
import app.signup.dataCapture.IsFirstPartyDataCollectionEnabledUseCase;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.feature.account.usecase.EnsureEntitlementsSetUseCase;
import com.dortano.feature.account.usecase.GetAccountUseCase;
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase;
import com.dortano.feature.auth.usecase.AuthItemListUseCase;
import com.dortano.feature.auth.usecase.FetchMarketingOptInUseCase;
import com.dortano.feature.auth.usecase.GetAuthStateUseCase;
import com.dortano.feature.auth.usecase.IsFlexFormEnabledUseCase;
import com.dortano.feature.auth.usecase.IsSignUpEnabledUseCase;
import com.dortano.feature.auth.usecase.IsSignUpFlowEnabledUseCase;
import com.dortano.feature.auth.usecase.SignUpUseCase;
import com.dortano.feature.billing.usecase.ChangePlanUseCase;
import com.dortano.feature.billing.usecase.GetPostPurchaseBehaviourUseCase;
import com.dortano.feature.billing.usecase.GetSingleStoreProductUseCase;
import com.dortano.ui.labels.Labels;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import inappnotifications.NotificationController;
import java.util.Collections;
import kotlin.jvm.JvmClassMappingKt;
import tracking2.TrackingController;

/**
 * Makes the sign-up screen's view model in the view models' component: its arguments are its
 * route, read from the saved state, and its tracker records the sign-up's events.
 */
@Module
public final class SignUpViewModelModule {
    /**
     * The module holds only static provider methods and is never instantiated.
     */
    private SignUpViewModelModule() {
    }

    /**
     * The binding has no scope annotation, so each request runs this method and decodes the route
     * again.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SignUpViewModel.class)
    @HiltViewModelMap
    static ViewModel provideSignUpViewModel(SavedStateHandle savedStateHandle, SignUpUseCase signUpUseCase,
            FetchMarketingOptInUseCase fetchMarketingOptInUseCase, AuthItemListUseCase getConsentListUseCase,
            GetAppLogoUseCase getAppLogoUseCase, IsSignUpEnabledUseCase isSignUpEnabledUseCase,
            IsFlexFormEnabledUseCase isFlexFormEnabledUseCase, IsSignUpFlowEnabledUseCase isFlexFormSignUpUseCase,
            NotificationController inAppNotificationEvents, AnalyticsTracker userTracking,
            AnalyticsListener analytics, TrackingController metricTracker, Labels labels, FeatureFlags featureFlags,
            ChangePlanUseCase changeBillingPlanUseCase, GetSingleStoreProductUseCase getProductsCardFromSku,
            GetPostPurchaseBehaviourUseCase getNextPostPurchaseBehaviourUseCase,
            EnsureEntitlementsSetUseCase ensureUserEntitlementsAreSetUseCase,
            IsFirstPartyDataCollectionEnabledUseCase isFirstPartyDataCollectionEnabledUseCase,
            GetAccountUseCase getFirstPartyDataUseCase, GetAuthStateUseCase getAuthJourneyBackgroundUrlUseCase) {
        // The route is decoded from the saved state's arguments, and the Kotlin class is passed
        // because toRoute expects a KClass. Because the type map is empty, only Navigation's
        // built-in argument types are used for the route's properties.
        SignUpRoute signUpNavArgs = SavedStateHandleKt.toRoute(savedStateHandle,
                JvmClassMappingKt.getKotlinClass(SignUpRoute.class), Collections.emptyMap());
        // Arguments are passed by position and must follow the SignUpViewModel constructor's
        // order, with the route first. Each view model gets its own new tracker.
        return new SignUpViewModel(signUpNavArgs, signUpUseCase, fetchMarketingOptInUseCase, getConsentListUseCase,
                getAppLogoUseCase, isSignUpEnabledUseCase, isFlexFormEnabledUseCase, isFlexFormSignUpUseCase,
                inAppNotificationEvents, new UserTrackingSignUpTracker(userTracking, featureFlags), analytics,
                metricTracker, labels, featureFlags, changeBillingPlanUseCase, getProductsCardFromSku,
                getNextPostPurchaseBehaviourUseCase, ensureUserEntitlementsAreSetUseCase,
                isFirstPartyDataCollectionEnabledUseCase, getFirstPartyDataUseCase, getAuthJourneyBackgroundUrlUseCase);
    }

    /** The key that marks SignUpViewModel as one the component makes. */
    @Module
    public static final class KeyModule {
        /**
         * Never instantiated; it holds a single static provider.
         */
        private KeyModule() {
        }

        /**
         * This must use the same lazy class key as provideSignUpViewModel for the two entries to
         * match.
         */
        @Provides
        @IntoMap
        @LazyClassKey(SignUpViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            // The value is a constant and carries nothing; the entry's key is what registers the
            // view model.
            return true;
        }
    }
}
