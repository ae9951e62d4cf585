/*
 * Supplies OtpFormViewModel and the OtpFlowComponentFactory it depends on. The view model reads
 * its route arguments through OtpArgs over the saved state, and it takes the flow factory from the
 * second provider. That provider defines three strategy factories, each a lambda from nav args to
 * a full strategy set, and hands all three to a DispatchingOtpFlowComponentFactory. The
 * repository, analytics, labels and tracker are shared by every flow. The use case objects,
 * however, are created inside the lambdas, so each strategy set gets its own.
 */
package com.dortano.feature.auth.ui.otp;

import analytics.journey.UserTrackingJourneyTracker;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.auth.navigation.OtpArgs;
import app.braze.gate.DisplayStateHolder;
import auth.otp.flow.DispatchingOtpFlowComponentFactory;
import auth.otp.flow.OtpFlowComponentFactory;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.account.usecase.EnsureUserEntitlementsAreSetUseCaseImpl;
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase;
import com.dortano.feature.advertising.usecase.GetAdvertisingIdTypeUseCase;
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase;
import com.dortano.feature.auth.repository.OtpRepository;
import com.dortano.feature.auth.ui.otp.partial.PartialAccountAnalyticsStrategy;
import com.dortano.feature.auth.ui.otp.partial.PartialAccountNavigationStrategy;
import com.dortano.feature.auth.ui.otp.partial.PartialAccountOtpApiStrategy;
import com.dortano.feature.auth.ui.otp.partial.PartialAccountOtpStrategies;
import com.dortano.feature.auth.ui.otp.partial.PartialAccountStateStrategy;
import com.dortano.feature.auth.ui.otp.regular.DefaultAnalyticsStrategy;
import com.dortano.feature.auth.ui.otp.regular.DefaultOtpApiStrategy;
import com.dortano.feature.auth.ui.otp.regular.DefaultOtpNavigationStrategy;
import com.dortano.feature.auth.ui.otp.regular.DefaultOtpStateStrategy;
import com.dortano.feature.auth.ui.otp.regular.DefaultOtpStrategies;
import com.dortano.feature.auth.ui.otp.regular.DefaultUserTrackingStrategy;
import com.dortano.feature.auth.ui.otp.veldetro.VeldeTroAccountAnalyticsStrategy;
import com.dortano.feature.auth.ui.otp.veldetro.VeldeTroOtpApiStrategy;
import com.dortano.feature.auth.ui.otp.veldetro.VeldeTroOtpNavigationStrategy;
import com.dortano.feature.auth.ui.otp.veldetro.VeldeTroOtpStateStrategy;
import com.dortano.feature.auth.ui.otp.veldetro.VeldeTroOtpStrategyProvider;
import com.dortano.feature.auth.usecase.ClearAuthSessionUseCase;
import com.dortano.feature.auth.usecase.ExchangeOtpTokenUseCaseImpl;
import com.dortano.feature.auth.usecase.GenerateCompanionOtpUseCaseImpl;
import com.dortano.feature.auth.usecase.GenerateOtpUseCase;
import com.dortano.feature.auth.usecase.GetAuthStateUseCase;
import com.dortano.feature.auth.usecase.SignInUseCase;
import com.dortano.feature.auth.usecase.VerifyCompanionOtpUseCaseImpl;
import com.dortano.feature.auth.usecase.VerifyOtpAndSignInUseCaseImpl;
import com.dortano.feature.auth.usecase.VerifyOtpUseCaseImpl;
import com.dortano.feature.billing.usecase.GetBillingPartnerIdUseCaseImpl;
import com.dortano.player.usecase.GetDeviceIdUseCase;
import com.dortano.ui.labels.Labels;
import com.galratec.feature.veldetro.repository.UserFlaggedStateImpl;
import com.galratec.feature.veldetro.usecase.ClearVeldeTroFlagUseCase;
import config.WebPurchaseConfig;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import deeplinks.DeeplinkCapabilitiesBroadcaster;
import inappnotifications.NotificationController;

/**
 * Makes the one-time-code form's view model in the view models' component: its arguments are read
 * from the OTP form route in the saved state, and its flow (the regular sign-in code, the partial
 * account's and paid sharing's) is chosen by the route's flow type, each flow's strategies built over
 * the OTP repository and the sign-in.
 */
@Module
public final class OtpFormModule {
    /**
     * The module only holds static provider methods and is never instantiated.
     */
    private OtpFormModule() {
    }

    /**
     * Registered in the view model map under OtpFormViewModel's class key; its dependencies,
     * including the flow factory below, come from the component.
     */
    @Provides
    @IntoMap
    @LazyClassKey(OtpFormViewModel.class)
    @HiltViewModelMap
    static ViewModel provideOtpFormViewModel(SavedStateHandle savedStateHandle, GetAppLogoUseCase getAppLogoUseCase,
            DispatcherProvider dispatcherProvider, NotificationController inAppNotificationEvents,
            GetAuthStateUseCase getAuthJourneyBackgroundUrlUseCase, OtpFlowComponentFactory strategyFactoryProvider) {
        // The view model gets the whole dispatching factory rather than one flow's strategies,
        // along with OtpArgs read from the same saved state.
        return new OtpFormViewModel(new OtpArgs(savedStateHandle), getAppLogoUseCase, dispatcherProvider,
                inAppNotificationEvents, getAuthJourneyBackgroundUrlUseCase, strategyFactoryProvider);
    }

    /**
     * Unscoped, so every injection builds a new dispatching factory and new lambdas; no strategy
     * instance is shared between two view models.
     */
    @Provides
    static OtpFlowComponentFactory provideOtpFlowComponentFactory(OtpRepository otpRepository,
            SignInUseCase signInUseCase, GenerateOtpUseCase generateOtpUseCase, Labels labels,
            AnalyticsListener analytics, AnalyticsTracker userTracking,
            DeeplinkCapabilitiesBroadcaster deeplinkCapabilitiesBroadcaster,
            ObserveUserDetailsUseCase observeUserDetailsUseCase, GetAdvertisingIdTypeUseCase getAdvertisingIdUseCase,
            GetDeviceIdUseCase getDeviceIdUseCase, ClearVeldeTroFlagUseCase clearVeldeTroFlagUseCase,
            DisplayStateHolder roadblockDisplayCoordinator, ClearAuthSessionUseCase signOutUseCase,
            WebPurchaseConfig webPurchaseConfig) {
        // Regular flow. The state strategy is made from nav args by constructor reference. The
        // navigation strategy comes from a lambda that also creates a fresh
        // EnsureUserEntitlementsAreSetUseCaseImpl over the user details observer. Verifying a code
        // signs the user in, through VerifyOtpAndSignInUseCaseImpl wrapping the OTP repository and
        // signInUseCase. Generating a code uses the injected generateOtpUseCase.
        DefaultOtpStrategies.StrategiesFactory defaultFactory = navArgs -> new DefaultOtpStrategies(navArgs,
                DefaultOtpStateStrategy::new,
                args -> new DefaultOtpNavigationStrategy(args, deeplinkCapabilitiesBroadcaster,
                        new EnsureUserEntitlementsAreSetUseCaseImpl(observeUserDetailsUseCase)),
                new DefaultAnalyticsStrategy(analytics), new DefaultUserTrackingStrategy(userTracking),
                new DefaultOtpApiStrategy(new VerifyOtpAndSignInUseCaseImpl(otpRepository, signInUseCase),
                        generateOtpUseCase, labels));
        // Partial-account flow: it has no sign-in use case. Code verification and token exchange
        // are two separate use cases over the same OTP repository. The state strategy is one
        // instance per strategy set, while the navigation strategy is passed as a constructor
        // reference.
        PartialAccountOtpStrategies.PartialAccountOtpStrategiesFactory partialAccountFactory =
                navArgs -> new PartialAccountOtpStrategies(navArgs, new PartialAccountStateStrategy(),
                        PartialAccountNavigationStrategy::new, new PartialAccountAnalyticsStrategy(analytics),
                        new PartialAccountOtpApiStrategy(new VerifyOtpUseCaseImpl(otpRepository),
                                new ExchangeOtpTokenUseCaseImpl(otpRepository), labels));
        // VeldeTro flow: its generate and verify use cases both take the advertising ID and device
        // ID use cases alongside the repository. Its navigation strategy gets a journey tracker
        // wrapping userTracking, the sign-out use case and a billing partner ID read from the web
        // purchase config. Each strategy set also gets a new UserFlaggedStateImpl.
        VeldeTroOtpStrategyProvider.Factory veldeTroFactory = navArgs -> new VeldeTroOtpStrategyProvider(navArgs,
                new VeldeTroOtpStateStrategy(),
                args -> new VeldeTroOtpNavigationStrategy(args, new UserTrackingJourneyTracker(userTracking),
                        signOutUseCase, new GetBillingPartnerIdUseCaseImpl(webPurchaseConfig)),
                new VeldeTroAccountAnalyticsStrategy(analytics),
                new VeldeTroOtpApiStrategy(
                        new GenerateCompanionOtpUseCaseImpl(otpRepository, getAdvertisingIdUseCase, getDeviceIdUseCase),
                        new VerifyCompanionOtpUseCaseImpl(otpRepository, getAdvertisingIdUseCase, getDeviceIdUseCase),
                        clearVeldeTroFlagUseCase, roadblockDisplayCoordinator, new UserFlaggedStateImpl(), labels));
        // The three flow factories are passed in the order default, partial account, VeldeTro;
        // this one object is what the view model receives as strategyFactoryProvider.
        return new DispatchingOtpFlowComponentFactory(defaultFactory, partialAccountFactory, veldeTroFactory);
    }

    /** The key that marks OtpFormViewModel as one the component makes. */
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
        @LazyClassKey(OtpFormViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            return true;
        }
    }
}
