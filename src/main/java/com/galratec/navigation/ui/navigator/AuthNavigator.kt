/*
 * Turns each BelriLioNavigation intent from the auth flow into a navigation action, either on the
 * fragment's NavController or by finishing the host activity. handleNavigation is the single entry
 * point and dispatches to private helpers. For the two landing screens, those helpers also build
 * NavOptions that decide how much of the back stack is removed first. The feature flags choose
 * between two startup routes, and the journey route provider decides the pop target for the
 * landing screens. Nothing is stored between calls, so intents may arrive in any order.
 */
package com.galratec.navigation.ui.navigator

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import app.auth.navigation.AccountRecoveryRoute
import app.auth.navigation.NavigationResolver as AuthenticationJourneyRouteProvider
import app.auth.navigation.InputUserIdentifierRoute
import app.auth.navigation.SignInRoute as LandingMessageRoute
import app.auth.navigation.OtpFormRoute
import app.features.FeatureFlag2
import app.features.FeatureFlags
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.belrilio.BelriLioNavigation
import com.dortano.feature.auth.ui.recovery.AccountRecoveryScreenType
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.arch.NavigationHandler
import navigation.startup.LegacyStartupRoute
import navigation.startup.StartupRoute

internal class AuthNavigator(
    private val fragment: Fragment,
    private val activity: Activity,
    private val getAuthenticationJourneyRoute: AuthenticationJourneyRouteProvider,
    private val featureFlags: FeatureFlags
) : NavigationHandler<BelriLioNavigation> {

    /**
     * Gives the activity's caller RESULT_FIRST_USER; the result is set before finish so that it is
     * delivered when the activity ends.
     */
    private fun finishWithResult() {
        activity.setResult(Activity.RESULT_FIRST_USER)
        activity.finish()
    }

    private fun openBelriLio() {
        // If no OtpFormRoute entry is found, the call does nothing; otherwise the stack is popped
        // up to and including that entry, so the screen below it shows.
        fragment.findNavController().findFirstValidRoute(OtpFormRoute::class)?.also {
            fragment.findNavController().popBackStack(it, inclusive = true)
        }
    }

    private fun openAccountRecovery(recoveryCode: String, signInErrorMessage: String?, deeplinkNavigation: DeeplinkNavigation) {
        fragment.findNavController().navigate(
            AccountRecoveryRoute(AccountRecoveryScreenType.AfterSignUp, deeplinkNavigation, recoveryCode, signInErrorMessage)
        )
    }

    private fun openStartupLanding(deeplinkNavigation: DeeplinkNavigation, landingNotification: InAppNotification?) {
        // Both routes get the same arguments; only the flag decides whether StartupRoute or
        // LegacyStartupRoute is shown.
        val route = when (featureFlags.isEnabled(FeatureFlag2.StartupCompose)) {
            true -> StartupRoute(true, deeplinkNavigation, notification = landingNotification)
            else -> LegacyStartupRoute(true, deeplinkNavigation, notification = landingNotification)
        }
        fragment.findNavController().navigate(
            route,
            navOptions {
                applySingleTopOptions(this)
            }
        )
    }

    private fun applySingleTopOptions(options: NavOptionsBuilder) {
        // Pops up to destination id 0, inclusive, before the startup route is pushed.
        options.popUpTo(0) { inclusive = true }
    }

    private fun openLandingWithError(deeplinkNavigation: DeeplinkNavigation, landingErrorMessage: String?) {
        fragment.findNavController().navigate(
            route = InputUserIdentifierRoute(
                deeplinkNavigation = deeplinkNavigation,
                landingErrorMessage = landingErrorMessage
            ),
            navOptions = navOptions {
                applyLandingErrorOptions(deeplinkNavigation, this)
            }
        )
    }

    private fun applyLandingErrorOptions(deeplinkNavigation: DeeplinkNavigation, options: NavOptionsBuilder) {
        // Pops back to the route the provider resolves for this deeplink; that route stays on the
        // stack because inclusive defaults to false, and the error screen is pushed above it.
        options.popUpTo(
            getAuthenticationJourneyRoute.resolve(deeplinkNavigation)
        )
    }

    private fun openLandingWithMessage(deeplinkNavigation: DeeplinkNavigation, landingErrorMessage: String?) {
        fragment.findNavController().navigate(
            route = LandingMessageRoute(
                email = "",
                deeplinkNavigation = deeplinkNavigation,
                landingErrorMessage = landingErrorMessage
            ),
            navOptions = navOptions {
                applyLandingMessageOptions(deeplinkNavigation, this)
            }
        )
    }

    private fun applyLandingMessageOptions(deeplinkNavigation: DeeplinkNavigation, options: NavOptionsBuilder) {
        // Uses the same pop target as the error landing, so both landing screens sit directly
        // above the resolved journey route.
        options.popUpTo(
            getAuthenticationJourneyRoute.resolve(deeplinkNavigation)
        )
    }

    override suspend fun handleNavigation(navigationIntent: BelriLioNavigation) {
        when (navigationIntent) {
            is BelriLioNavigation.NavigateToHomepage -> {
                openStartupLanding(navigationIntent.deeplinkNavigation, navigationIntent.landingNotification)
            }
            is BelriLioNavigation.NavigateToAccountRecovery -> {
                openAccountRecovery(navigationIntent.recoveryCode, navigationIntent.signInErrorMessage, navigationIntent.deeplinkNavigation)
            }
            // Back from this flow pops past the OTP form rather than a single entry.
            BelriLioNavigation.NavigateBack -> {
                openBelriLio()
            }
            is BelriLioNavigation.NavigateToInputUserIdentifier -> {
                openLandingWithError(navigationIntent.deeplinkNavigation, navigationIntent.landingErrorMessage)
            }
            // The deeplink case leaves the nav graph and ends the activity with a result.
            BelriLioNavigation.NavigateDeeplinkHandler -> {
                finishWithResult()
            }

            is BelriLioNavigation.NavigateToSignIn -> {
                openLandingWithMessage(navigationIntent.deeplinkNavigation, navigationIntent.landingErrorMessage)
            }
        }
    }
}
