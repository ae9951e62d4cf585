/*
 * Registers SignUpDataCaptureViewModel with Hilt as two entries under the same lazy class key: the
 * provider in the view-model map and true in the key set. The provider first decodes
 * SignUpDataCaptureRoute from the SavedStateHandle. It then builds two helpers directly instead of
 * injecting them. The first is the first-party data configuration use case, fed by configs, the
 * year list and a date-of-birth range built from configs and the clock. The second is an in-app
 * notification factory over the labels. Those helpers are new for each view model; the remaining
 * arguments come from the graph.
 */
package com.dortano.feature.auth.ui.datacapture;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.navigation.SavedStateHandleKt;
import app.auth.navigation.SignUpDataCaptureRoute;
import app.signup.dataCapture.GetAllowedDateRangeForDoBUseCaseImpl;
import app.signup.dataCapture.GetDataCaptureYearListUseCase;
import app.signup.dataCapture.GetFirstPartyDataConfigurationUseCaseImpl;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.feature.account.usecase.EnsureEntitlementsSetUseCase;
import com.dortano.feature.account.usecase.IsAccountFlagUseCase;
import com.dortano.feature.account.usecase.SetFirstPartyDataUseCase;
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase;
import com.dortano.feature.auth.usecase.GetAuthStateUseCase;
import com.dortano.feature.billing.usecase.ChangePlanUseCase;
import com.dortano.feature.billing.usecase.GetPartnerIdUseCase;
import com.dortano.feature.billing.usecase.GetPostPurchaseBehaviourUseCase;
import com.dortano.feature.billing.usecase.GetSingleStoreProductUseCase;
import com.dortano.ui.labels.Labels;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import inappnotifications.NotificationController;
import java.time.Clock;
import java.util.Collections;
import kotlin.jvm.JvmClassMappingKt;

/**
 * Makes the sign-up data capture screen's view model in the view models' component: its arguments
 * are its route, read from the saved state, and its form rows come from the first-party data
 * configuration, built as the sign-up's first-party data check builds it.
 */
@Module
public final class SignUpDataCaptureViewModelModule {
    /**
     * Static providers only; the private constructor keeps the module from being instantiated.
     */
    private SignUpDataCaptureViewModelModule() {
    }

    /**
     * No scope, so each view model gets its own route decode and its own helper objects.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SignUpDataCaptureViewModel.class)
    @HiltViewModelMap
    static ViewModel provideSignUpDataCaptureViewModel(SavedStateHandle savedStateHandle,
            GetAppLogoUseCase getAppLogoUseCase, Configs configs,
            GetDataCaptureYearListUseCase getDataCaptureYearListUseCase, Clock clock,
            SetFirstPartyDataUseCase setFirstPartyDataUseCase, AnalyticsListener analytics,
            NotificationController inAppNotificationEvents, GetPartnerIdUseCase getBillingPartnerUseCase,
            Labels labels, IsAccountFlagUseCase isAccountFreeUseCase, ChangePlanUseCase changeBillingPlanUseCase,
            EnsureEntitlementsSetUseCase ensureUserEntitlementsAreSetUseCase,
            GetSingleStoreProductUseCase getProductsCardFromSku,
            GetPostPurchaseBehaviourUseCase getNextPostPurchaseBehaviourUseCase,
            GetAuthStateUseCase getAuthJourneyBackgroundUrlUseCase) {
        // toRoute rebuilds the typed route from the saved-state arguments. The empty map supplies
        // no custom navigation types, so every route field must be one the navigation library
        // decodes by default.
        SignUpDataCaptureRoute signUpDataCaptureNavArgs = SavedStateHandleKt.toRoute(savedStateHandle,
                JvmClassMappingKt.getKotlinClass(SignUpDataCaptureRoute.class), Collections.emptyMap());
        // Arguments follow SignUpDataCaptureViewModel's constructor order.
        // GetAllowedDateRangeForDoBUseCaseImpl receives the injected Clock, so the allowed
        // date-of-birth range is computed against that time source.
        return new SignUpDataCaptureViewModel(signUpDataCaptureNavArgs, getAppLogoUseCase,
                new GetFirstPartyDataConfigurationUseCaseImpl(configs, getDataCaptureYearListUseCase,
                        new GetAllowedDateRangeForDoBUseCaseImpl(configs, clock)),
                setFirstPartyDataUseCase, analytics, inAppNotificationEvents, getBillingPartnerUseCase, labels,
                isAccountFreeUseCase, changeBillingPlanUseCase, ensureUserEntitlementsAreSetUseCase,
                getProductsCardFromSku, new InAppNotificationFactoryImpl(labels), getNextPostPurchaseBehaviourUseCase,
                getAuthJourneyBackgroundUrlUseCase);
    }

    /** The key that marks SignUpDataCaptureViewModel as one the component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * The key set tells Hilt that SignUpDataCaptureViewModel has a provider in this component;
         * true only marks the entry.
         */
        @Provides
        @IntoMap
        @LazyClassKey(SignUpDataCaptureViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            return true;
        }
    }
}
