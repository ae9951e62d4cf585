/*
 * Turns each forgot-password navigation event into a call on the hosting fragment's NavController.
 * Back pops one entry. Sign-up goes to the IxviRix plan route or to the sign-up route, depending
 * on whether the pending-purchase use case reports a purchase. The partial-account and
 * recovery-code events open their screens and pop everything above the authentication journey
 * root. The controller is looked up on every event, so the fragment must be attached to a
 * navigation host when events arrive.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import navigation.template.BraviLorImmersiveRoute as AuthenticationJourneyRoot
import app.auth.navigation.NavigationResolver
import app.auth.navigation.OtpFormRoute
import app.auth.navigation.RecoveryCodeInputArgs
import app.auth.navigation.SignUpRoute
import app.ixvirix.IxviRixRoute
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.auth.ui.forgotpassword.ForgotPasswordNavEvent
import com.dortano.feature.auth.ui.otp.OtpFlowType
import com.dortano.feature.billing.usecase.HasPendingPurchaseUseCase
import com.dortano.feature.ixvirix.ui.IxviRixPageName
import com.dortano.feature.ixvirix.ui.model.IxviRixSection
import com.dortano.ui.arch.NavigationHandler

@Instrumented
internal class ForgotPasswordNavigator(
    private val hasPendingTransactionsUseCase: HasPendingPurchaseUseCase,
    private val fragment: Fragment,
    private val getAuthenticationJourneyRoute: NavigationResolver
) : NavigationHandler<ForgotPasswordNavEvent> {

    override suspend fun handleNavigation(navigationIntent: ForgotPasswordNavEvent) {
        // Fetched per event rather than held in a field, so it reflects the fragment's current
        // navigation host.
        val navController = fragment.findNavController()
        when (navigationIntent) {
            ForgotPasswordNavEvent.NavigateBack -> navController.popBackStack()
            is ForgotPasswordNavEvent.NavigateSignUp -> {
                // With no pending purchase, the user goes to the IxviRix route with the default
                // page, no section and no upsell flag, carrying the event's deeplink through.
                if (!hasPendingTransactionsUseCase()) {
                    navController.navigate(
                        IxviRixRoute(
                            pageFrom = IxviRixPageName.Default,
                            ixviRixSection = IxviRixSection.None,
                            isUpsellJourney = false,
                            deeplinkNavigation = navigationIntent.deeplinkNavigation
                        )
                    ) {
                        // The pop target is whatever the resolver returns for this deeplink, so
                        // different deeplinks can leave different entries beneath the plan screen.
                        // popUpTo without inclusive keeps the resolved entry itself.
                        popUpTo(getAuthenticationJourneyRoute.resolve(navigationIntent.deeplinkNavigation))
                    }
                } else {
                    // Pending transactions: go to sign up instead of the plan picker
                    navController.navigate(
                        SignUpRoute(
                            deeplinkNavigation = navigationIntent.deeplinkNavigation
                        )
                    )
                }
            }
            is ForgotPasswordNavEvent.NavigateToPartialAccountScreen -> {
                // Opens the OTP form in PartialAccount mode, passing the email, OTP token and
                // mobile details from the event unchanged.
                navController.navigate(
                    OtpFormRoute(
                        email = navigationIntent.email,
                        deeplinkNavigation = navigationIntent.deeplinkNavigation,
                        flowType = OtpFlowType.PartialAccount,
                        token = navigationIntent.otpToken,
                        mobileCountryCode = navigationIntent.mobileCountryCode,
                        mobileNumber = navigationIntent.mobileNumber
                    )
                ) {
                    // A non-inclusive pop to the authentication root removes forgot-password and
                    // anything above the root. Back from the OTP form then returns to the root.
                    popUpTo(AuthenticationJourneyRoot::class) { }
                }
            }
            is ForgotPasswordNavEvent.NavigateToRecoveryCodeScreen -> {
                // The recovery-code args take the deeplink and the recovery token positionally, so
                // their order must match the args' constructor.
                navController.navigate(
                    RecoveryCodeInputArgs(navigationIntent.deeplinkNavigation, navigationIntent.recoveryCodeToken)
                ) {
                    // Uses the same stack clearing as the partial-account branch.
                    popUpTo(AuthenticationJourneyRoot::class) { }
                }
            }
        }
    }
}
