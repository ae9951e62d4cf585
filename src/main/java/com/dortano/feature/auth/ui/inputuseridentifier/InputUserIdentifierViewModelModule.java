/*
 * Builds InputUserIdentifierViewModel for Hilt's view model map and marks its class as one the
 * component can make. The provider method takes its dependencies from the component and wraps the
 * saved state in an InputUserIdentifierRouteDelegate. It also passes the same SavedStateHandle on
 * unwrapped, so the view model gets both the route reader and the handle itself. KeyModule's entry
 * must use the same class key as the provider; otherwise the view model is either not listed or
 * cannot be built.
 */
package com.dortano.feature.auth.ui.inputuseridentifier;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.auth.navigation.InputUserIdentifierRouteDelegate;
import app.features.FeatureFlags;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase;
import com.dortano.feature.auth.usecase.AuthenticationUseCase;
import com.dortano.feature.auth.usecase.FetchListUseCase;
import com.dortano.feature.auth.usecase.GetAuthStateUseCase;
import com.dortano.feature.auth.usecase.IsSignUpEnabledUseCase;
import com.dortano.feature.auth.usecase.PartialAccountsSupportUseCase;
import com.dortano.feature.billing.usecase.HasPendingPurchaseUseCase;
import com.dortano.feature.billing.usecase.IsUserOnSignInFlowUseCase;
import com.dortano.ui.labels.Labels;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import inappnotifications.NotificationController;

/**
 * Makes the input-user-identifier form's view model in the view models' component: its arguments
 * are read from the form's route in the saved state, and the key set tells the factory to ask the
 * component for it.
 */
@Module
public final class InputUserIdentifierViewModelModule {
    /**
     * The module only holds static provider methods and is never instantiated.
     */
    private InputUserIdentifierViewModelModule() {
    }

    /**
     * Goes into the map of view model providers under InputUserIdentifierViewModel's class key, so
     * a new route delegate is built for each view model instance.
     */
    @Provides
    @IntoMap
    @LazyClassKey(InputUserIdentifierViewModel.class)
    @HiltViewModelMap
    static ViewModel provideInputUserIdentifierViewModel(AuthenticationUseCase getFlexFormUseCase,
            GetAppLogoUseCase getAppLogoUseCase, IsUserOnSignInFlowUseCase isUserOnSignInFlowUseCase,
            HasPendingPurchaseUseCase hasPendingTransactionsUseCase, NotificationController inAppNotificationEvents,
            FetchListUseCase getCountryCodesUseCase, IsSignUpEnabledUseCase isSignupEnabledUseCase,
            AnalyticsListener analytics, Labels labels, Configs configs, FeatureFlags featureFlags,
            PartialAccountsSupportUseCase isPartialAccountsEnabledUseCase, SavedStateHandle savedStateHandle,
            GetAuthStateUseCase getAuthJourneyBackgroundUrlUseCase) {
        // Arguments are positional and must follow the view model constructor's order;
        // savedStateHandle appears twice, once inside the route delegate and once as is.
        return new InputUserIdentifierViewModel(getFlexFormUseCase, getAppLogoUseCase, isUserOnSignInFlowUseCase,
                hasPendingTransactionsUseCase, inAppNotificationEvents, getCountryCodesUseCase, isSignupEnabledUseCase,
                analytics, labels, configs, new InputUserIdentifierRouteDelegate(savedStateHandle), featureFlags,
                isPartialAccountsEnabledUseCase, savedStateHandle, getAuthJourneyBackgroundUrlUseCase);
    }

    /** The key that marks InputUserIdentifierViewModel as one the component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * Only the key's presence in the key set matters; the boolean value itself carries no
         * meaning.
         */
        @Provides
        @IntoMap
        @LazyClassKey(InputUserIdentifierViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            return true;
        }
    }
}
