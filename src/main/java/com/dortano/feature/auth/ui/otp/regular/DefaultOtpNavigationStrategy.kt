/*
 * Decides what the OTP screen does after verify and resend results. Failures become error in-app
 * notifications, and a successful sign-in either hands over to the deeplink handler or goes to the
 * homepage. On success the signed-in capability is broadcast first. Without a deeplink,
 * entitlements are then checked to choose whether to show a generic error and whether the sign-in
 * is tracked.
 */
package com.dortano.feature.auth.ui.otp.regular

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.EnsureEntitlementsSetUseCase
import com.dortano.feature.auth.ui.otp.OtpFormArguments
import com.dortano.feature.auth.ui.otp.OtpFormNavigation
import auth.otp.flow.NavigationResult
import auth.otp.flow.OtpFlowActions
import auth.otp.flow.OtpOperationFailure
import auth.otp.flow.ResendErrorResult
import auth.otp.flow.VerifyErrorResult
import auth.otp.flow.VerifyResult
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.labels.LabelStringIds
import deeplinks.DeeplinkCapabilitiesBroadcaster
import logging.Log2
import app.report.ErrorReport

@Instrumented
internal class DefaultOtpNavigationStrategy(
    private val navArgs: OtpFormArguments,
    private val deeplinkCapabilitiesBroadcaster: DeeplinkCapabilitiesBroadcaster,
    private val ensureUserEntitlementsAreSetUseCase: EnsureEntitlementsSetUseCase,
) : OtpFlowActions {
    companion object {}

    /**
     * Both this property and getNextIntent always yield PopBackStack.
     */
    override val currentIntent: OtpFormNavigation
        get() = OtpFormNavigation.PopBackStack

    override fun mapResendFailure(failure: OtpOperationFailure): ResendErrorResult {
        val errorMsg = InAppNotification(
            icon = InAppNotification.Icon.Error,
            message = InAppNotification.Label.Text(failure.errorMessage),
        )
        return ResendErrorResult(notification = errorMsg, accountLocked = failure.accountLocked)
    }

    override suspend fun getNextIntent(): OtpFormNavigation {
        return OtpFormNavigation.PopBackStack
    }

    /**
     * Builds the same error notification as mapResendFailure but also sets shouldResetOnDismiss to
     * true.
     */
    override fun mapVerifyFailure(failure: OtpOperationFailure): VerifyErrorResult {
        val errorMsg = InAppNotification(
            icon = InAppNotification.Icon.Error,
            message = InAppNotification.Label.Text(failure.errorMessage),
        )
        return VerifyErrorResult(notification = errorMsg, shouldResetOnDismiss = true, accountLocked = failure.accountLocked)
    }

    override suspend fun handleVerifySuccess(success: VerifyResult): NavigationResult {
        // The broadcast happens before either branch, so it runs on both the deeplink and the
        // homepage path.
        deeplinkCapabilitiesBroadcaster.broadcastCapabilities(isSignedIn = true)

        // Both values are assigned only in the else branch; the deeplink branch returns early,
        // which lets Kotlin treat them as set below.
        val notification: InAppNotification?
        val userEntitlementsSet: Boolean

        // With a deeplink, entitlements are not checked and the sign-in is not tracked.
        if (navArgs.deeplinkNavigation.hasDeeplink) {
            return NavigationResult(
                intent = OtpFormNavigation.NavigateToDeeplinkHandler,
                shouldTrackSignIn = false,
            )
        } else {
            userEntitlementsSet = ensureUserEntitlementsAreSetUseCase.execute()
            // When entitlements could not be set, a warning is logged and a generic error
            // notification travels with the homepage navigation; otherwise there is no
            // notification.
            notification = if (!userEntitlementsSet) {
                Log2.warn(ErrorReport(), tag = "OTPSignIn") { signInUserDetailsErrorMessage() }
                InAppNotification(
                    icon = InAppNotification.Icon.Error,
                    message = InAppNotification.Label.StringResource(LabelStringIds.genericError),
                )
            } else {
                null
            }
        }

        val nextIntent = OtpFormNavigation.NavigateToHomepage(
            deeplinkNavigation = navArgs.deeplinkNavigation,
            notification = notification,
        )

        // Sign-in is tracked only when entitlements were set; for example, false from execute()
        // gives the error notification and shouldTrackSignIn false.
        return NavigationResult(
            intent = nextIntent,
            shouldTrackSignIn = userEntitlementsSet,
        )
    }

    private fun signInUserDetailsErrorMessage(): String {
        return "Sign in successful but failed to retrieve user details"
    }

    @Instrumented
    interface NavigationStrategyFactory {
        fun create(navArgs: OtpFormArguments): DefaultOtpNavigationStrategy
    }
}
