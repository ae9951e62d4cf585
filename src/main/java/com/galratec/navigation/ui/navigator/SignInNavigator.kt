/*
 * Routes each sign-in screen event to a navigation call, an activity result, or an external
 * browser intent. Sign-up checks the pending-purchase use case to choose between two routes. Both
 * sign-up routes pop back to the auth journey root that NavigationResolver resolves from the
 * deeplink. The startup feature flag chooses between the compose and legacy startup routes. Most
 * branches carry deeplinkNavigation forward so the deeplink survives the auth flow.
 */
package com.galratec.navigation.ui.navigator

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import app.auth.navigation.NavigationResolver
import app.auth.navigation.CaptchaRoute
import app.auth.navigation.ForgottenPasswordState
import app.auth.navigation.OtpFormRoute
import app.auth.navigation.SignUpRoute
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.auth.ui.forgotpassword.ForgottenPasswordIdentifier
import com.dortano.feature.auth.ui.otp.OtpFlowType
import com.dortano.feature.auth.ui.signin.SignInNavigation
import com.dortano.feature.billing.usecase.HasPendingPurchaseUseCase
import com.dortano.feature.ixvirix.ui.IxviRixPageName
import com.dortano.feature.ixvirix.ui.model.IxviRixSection
import com.dortano.ui.arch.NavigationHandler
import features.FeatureFlag
import app.features.FeatureFlags
import app.labels.Identifier
import app.ixvirix.IxviRixRoute
import navigation.startup.LegacyStartupRoute
import navigation.startup.StartupRoute

/**
 * Navigator for the Sign in Screen.
 */
@Instrumented
class SignInNavigator(
    private val hasPendingTransactionsUseCase: HasPendingPurchaseUseCase,
    private val fragment: Fragment,
    private val activity: Activity,
    private val getAuthenticationJourneyRoute: NavigationResolver,
    private val featureFlags: FeatureFlags,
) : NavigationHandler<SignInNavigation> {
    /**
     * The else-if chain has no final else, so any SignInNavigation value not matched below is
     * silently ignored. Object events are compared with == and data events are checked with is.
     */
    override suspend fun handleNavigation(navigationIntent: SignInNavigation) {
        if (navigationIntent is SignInNavigation.NavigateToHomepage) {
            fragment.findNavController()
                .navigate(
                    route = if (featureFlags.isEnabled(FeatureFlag.StartupCompose)) {
                        StartupRoute(
                            isComingFromAuthJourney = true,
                            deeplinkNavigation = navigationIntent.deeplinkNavigation,
                            notification = navigationIntent.notification,
                        )
                    } else {
                        LegacyStartupRoute(
                            isComingFromAuthJourney = true,
                            deeplinkNavigation = navigationIntent.deeplinkNavigation,
                            notification = navigationIntent.notification,
                        )
                    },
                    navOptions = navOptions {
                        // popUpTo(0) with inclusive set is applied to the homepage navigation so
                        // the sign-in destinations do not stay beneath the startup screen.
                        popUpTo(0) {
                            inclusive = true
                        }
                    },
                )
        } else if (navigationIntent == SignInNavigation.NavigateToDeeplinkHandler) {
            // Instead of navigating, the screen hands control back to whoever launched the
            // activity. It sets the first user-defined result code and then finishes the activity.
            activity.setResult(Activity.RESULT_FIRST_USER)
            activity.finish()
        } else if (navigationIntent is SignInNavigation.NavigateToSignUp) {
            // The use case is invoked on every sign-up request. With no pending purchase the user
            // goes to the IxviRix route; with one they go straight to the sign-up form.
            if (!hasPendingTransactionsUseCase()) {
                fragment.findNavController()
                    .navigate(
                        route = IxviRixRoute(
                            email = navigationIntent.email,
                            pageFrom = IxviRixPageName.Default,
                            ixviRixSection = IxviRixSection.None,
                            false,
                            null,
                            null,
                            deeplinkNavigation = navigationIntent.deeplinkNavigation,
                        ),
                        navOptions = navOptions {
                            // The popUpTo target is resolved from the same deeplink, without
                            // inclusive. The resolved auth root stays on the stack and everything
                            // above it is removed.
                            popUpTo(
                                route = getAuthenticationJourneyRoute.resolve(
                                    deeplinkNavigation = navigationIntent.deeplinkNavigation,
                                ),
                            )
                        },
                    )
            } else {
                // SignUpRoute needs a non-null email, so a missing email becomes an empty string.
                // The IxviRix route above takes the nullable value as it is.
                fragment.findNavController().navigate(
                    route = SignUpRoute(
                        email = navigationIntent.email ?: "",
                        pageFrom = IxviRixPageName.Default,
                        deeplinkNavigation = navigationIntent.deeplinkNavigation,
                    ),
                    navOptions = navOptions {
                        popUpTo(
                            route = getAuthenticationJourneyRoute.resolve(
                                deeplinkNavigation = navigationIntent.deeplinkNavigation,
                            ),
                        )
                    },
                )
            }
        } else if (navigationIntent == SignInNavigation.NavigateBack) {
            // Plain back navigation, with no result sent to the previous screen.
            fragment.findNavController().popBackStack()
        } else if (navigationIntent is SignInNavigation.NavigateToCaptcha) {
            // The captcha route is pushed on top of sign-in with no popUpTo, so back returns to
            // sign-in.
            fragment.findNavController()
                .navigate(
                    route = CaptchaRoute(
                        isUsingEmailIdentifier = navigationIntent.isUsingEmailIdentifier,
                        null,
                        pageFrom = IxviRixPageName.Default,
                        deeplinkNavigation = navigationIntent.deeplinkNavigation,
                    ),
                )
        } else if (navigationIntent is SignInNavigation.NavigateToForgotPassword) {
            // The sign-in Identifier is converted into the forgot-password screen's own identifier
            // type before building the route.
            fragment.findNavController()
                .navigate(
                    route = ForgottenPasswordState(
                        identifier = navigationIntent.identifier.toForgottenPasswordIdentifier(),
                        deeplinkNavigation = navigationIntent.deeplinkNavigation,
                    ),
                )
        } else if (navigationIntent is SignInNavigation.NavigateToWebPurchase) {
            // The web purchase URL opens through an implicit ACTION_VIEW intent, so the system
            // picks the app that handles it.
            fragment.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(navigationIntent.url),
                ),
            )
        } else if (navigationIntent is SignInNavigation.NavigateToOtpPage) {
            // Standard OTP flow: the email and token come from the event, and the mobile fields
            // are fixed to null.
            fragment.findNavController().navigate(
                OtpFormRoute(
                    email = navigationIntent.email,
                    token = navigationIntent.token,
                    mobileCountryCode = null,
                    mobileNumber = null,
                    flowType = OtpFlowType.Default,
                    deeplinkNavigation = navigationIntent.deeplinkNavigation,
                ),
            )
        } else if (navigationIntent is SignInNavigation.NavigateToPartialAccountOtpForm) {
            // Partial-account OTP uses the same route as above, but it passes the mobile country
            // code and number and marks the flow as PartialAccount.
            fragment.findNavController().navigate(
                OtpFormRoute(
                    email = navigationIntent.email,
                    token = navigationIntent.token,
                    mobileCountryCode = navigationIntent.mobileCountryCode,
                    mobileNumber = navigationIntent.mobileNumber,
                    flowType = OtpFlowType.PartialAccount,
                    deeplinkNavigation = navigationIntent.deeplinkNavigation,
                ),
            )
        }
    }

    /**
     * This when is an expression with no else, so it compiles only while Email and MobileNumber
     * cover every Identifier. A new identifier type must be mapped here.
     */
    private fun Identifier.toForgottenPasswordIdentifier() =
        when (this) {
            is Identifier.Email -> {
                ForgottenPasswordIdentifier.Email(email = email)
            }
            is Identifier.MobileNumber -> {
                ForgottenPasswordIdentifier.MobileNumber(
                    countryCode = countryCode,
                    mobileNumber = mobileNumber,
                )
            }
        }
}
