/*
 * Decides where the paid-sharing OTP form goes next and how its failures are shown. A verified
 * code tracks a successful SubmitOtp journey outcome and heads to the homepage with the deep link
 * from the assisted navigation arguments. A verify failure tracks an error outcome and becomes an
 * error notification, while a resend failure becomes the same kind of notification without any
 * tracking. Instances are built per form through the assisted Factory.
 */
package com.dortano.feature.auth.ui.otp.veldetro

import com.dortano.feature.auth.ui.otp.OtpFormArguments
import com.dortano.feature.auth.ui.otp.OtpFormNavigation
import com.dortano.feature.auth.usecase.ClearAuthSessionUseCase
import com.dortano.feature.billing.usecase.GetBillingPartnerIdUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import analytics.journey.JourneyEvent
import analytics.journey.JourneyTracker
import analytics.journey.Outcome
import auth.otp.flow.NavigationResult
import auth.otp.flow.OtpFlowActions
import auth.otp.flow.OtpOperationFailure
import auth.otp.flow.ResendErrorResult
import auth.otp.flow.VerifyErrorResult
import auth.otp.flow.VerifyResult

/**
 * Result handler for paid sharing flow outcomes.
 *
 * Signing in with a password signs the user out first, then opens the web purchase when a URL
 * is available and the plan picker otherwise.
 */
class VeldeTroOtpNavigationStrategy @AssistedInject constructor(
    @Assisted private val navArgs: OtpFormArguments,
    private val veldeTroTelemetryTracker: JourneyTracker,
    private val signOutUseCase: ClearAuthSessionUseCase,
    private val resolveWebPurchaseUrlUseCase: GetBillingPartnerIdUseCase
) : OtpFlowActions {

    /**
     * Lets Dagger create the strategy with the form's OtpFormArguments supplied at call time,
     * while the other dependencies are injected.
     */
    @AssistedFactory
    fun interface Factory {
        fun create(navArgs: OtpFormArguments): VeldeTroOtpNavigationStrategy
    }

    override suspend fun handleVerifySuccess(success: VerifyResult): NavigationResult {
        veldeTroTelemetryTracker.trackOutcome(Outcome.Ok.value, JourneyEvent.SubmitOtp.value)

        // shouldTrackSignIn is false, so a verified code is not reported as a sign-in here; the
        // second NavigateToHomepage argument is passed as null.
        return NavigationResult(
            intent = OtpFormNavigation.NavigateToHomepage(
                deeplinkNavigation = navArgs.deeplinkNavigation,
                null
            ),
            shouldTrackSignIn = false
        )
    }

    /**
     * A fixed back-stack pop that does not depend on navArgs or any state.
     */
    override val currentIntent: OtpFormNavigation get() = OtpFormNavigation.PopBackStack

    override suspend fun getNextIntent(): OtpFormNavigation {
        // Sign-out completes before the URL is looked up, so whichever destination is returned is
        // reached signed out. Example: a non-null URL yields NavigateToWebPurchase(url), and null
        // yields NavigateToIxviRix.
        signOutUseCase()
        val initPurchaseUrl = resolveWebPurchaseUrlUseCase()
        return if (initPurchaseUrl != null) {
            OtpFormNavigation.NavigateToWebPurchase(initPurchaseUrl)
        } else {
            OtpFormNavigation.NavigateToIxviRix
        }
    }

    override fun mapVerifyFailure(failure: OtpOperationFailure): VerifyErrorResult {
        veldeTroTelemetryTracker.trackOutcome(
            outcome = Outcome.Error.value,
            event = JourneyEvent.SubmitOtp.value
        )
        // The lock flag comes straight from the failure, and shouldResetOnDismiss asks for the
        // form to reset once the notification is dismissed.
        return VerifyErrorResult(
            notification = InAppNotification(
                message = InAppNotification.Label.Text(failure.errorMessage),
                icon = InAppNotification.Icon.Error
            ),
            shouldResetOnDismiss = true,
            accountLocked = failure.accountLocked
        )
    }

    /**
     * Unlike verify failures, resend failures track no journey outcome and carry no
     * reset-on-dismiss flag.
     */
    override fun mapResendFailure(failure: OtpOperationFailure): ResendErrorResult = ResendErrorResult(
        notification = InAppNotification(
            message = InAppNotification.Label.Text(failure.errorMessage),
            icon = InAppNotification.Icon.Error
        ),
        accountLocked = failure.accountLocked
    )
}
