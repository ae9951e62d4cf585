package com.galratec.navigation.ui.navigator;

import com.dortano.feature.auth.ui.inputnewpassword.InputNewPasswordNavigation;
import android.app.Activity;
import androidx.fragment.app.Fragment;
import app.auth.navigation.NavigationResolver;
import app.features.FeatureFlags;
import com.dortano.feature.auth.ui.captcha.CaptchaPresenter;
import com.dortano.feature.auth.ui.datacapture.DataCaptureNavigation;
import com.dortano.feature.auth.ui.forgotpassword.ForgotPasswordNavEvent;
import com.dortano.feature.auth.ui.otp.OtpFormNavigation;
import com.dortano.feature.auth.ui.signin.SignInNavigation;
import com.dortano.feature.auth.ui.signup.SignUpNavigation;
import com.dortano.feature.billing.usecase.HasPendingPurchaseUseCase;
import com.dortano.ui.arch.NavigationHandler;
import com.galratec.feature.immersive.ui.ImmersiveNavigation;
import dagger.Module;
import dagger.Provides;
import configs.Configs;

/**
 * What the authentication journey's fragments navigate with, built in the fragments' component for
 * the injected fragment: the immersive entry screen's, the sign-in screen's, the one-time-code
 * form's, the forgot-password screen's, the input-new-password screen's, the sign-up screen's, its captcha and data capture steps' navigators.
 */
@Module
public final class AuthJourneyNavigatorModule {
    private AuthJourneyNavigatorModule() {
    }

    @Provides
    static NavigationHandler<ImmersiveNavigation> provideImmersiveNavigator(Fragment fragment, Configs configs) {
        return new ImmersiveNavigator(fragment, configs);
    }

    @Provides
    static NavigationHandler<SignInNavigation> provideSignInNavigator(HasPendingPurchaseUseCase hasPendingTransactionsUseCase,
            Fragment fragment, Activity activity, NavigationResolver getAuthenticationJourneyRoute,
            FeatureFlags featureFlags) {
        return new SignInNavigator(hasPendingTransactionsUseCase, fragment, activity, getAuthenticationJourneyRoute,
                featureFlags);
    }

    @Provides
    static NavigationHandler<OtpFormNavigation> provideOtpNavigator(Fragment fragment, Activity activity,
            FeatureFlags featureFlags) {
        return new OtpNavigator(fragment, activity, new DeeplinkIntentFactory(), featureFlags);
    }

    @Provides
    static NavigationHandler<ForgotPasswordNavEvent> provideForgotPasswordNavigator(
            HasPendingPurchaseUseCase hasPendingTransactionsUseCase, Fragment fragment,
            NavigationResolver getAuthenticationJourneyRoute) {
        return new ForgotPasswordNavigator(hasPendingTransactionsUseCase, fragment, getAuthenticationJourneyRoute);
    }

    @Provides
    static NavigationHandler<InputNewPasswordNavigation> provideInputNewPasswordNavigator(Fragment fragment) {
        return new AccountRecoveryNavigator(fragment);
    }

    @Provides
    static NavigationHandler<SignUpNavigation> provideSignUpNavigator(Fragment fragment, Activity activity,
            NavigationResolver getAuthenticationJourneyRoute, FeatureFlags featureFlags) {
        return new AuthFlowNavigator(fragment, activity, getAuthenticationJourneyRoute, featureFlags);
    }

    @Provides
    static NavigationHandler<CaptchaPresenter> provideSignUpCaptchaNavigator(Fragment fragment,
            NavigationResolver getAuthenticationJourneyRoute, FeatureFlags featureFlags) {
        return new AuthFlowNavigator2(fragment, getAuthenticationJourneyRoute, featureFlags);
    }

    @Provides
    static NavigationHandler<DataCaptureNavigation> provideDataCaptureNavigator(Fragment fragment, Activity activity,
            FeatureFlags featureFlags) {
        return new DataCaptureNavigator(fragment, activity, featureFlags);
    }

    /** The account finalization (BelriLio) screen's navigation: home, recovery, sign-in, identifier form, back. */
    @Provides
    static NavigationHandler<com.dortano.feature.auth.ui.belrilio.BelriLioNavigation> provideBelriLioNavigator(
            Fragment fragment, Activity activity, NavigationResolver getAuthenticationJourneyRoute,
            FeatureFlags featureFlags) {
        return new AuthNavigator(fragment, activity, getAuthenticationJourneyRoute, featureFlags);
    }
}
