/*
 * Decides where the partial-account OTP form goes next and how failures are shown. A verified code
 * leads to finalizing the account with the form's contact details and deeplink. Verify and resend
 * failures become error notifications that keep the account-locked flag.
 */
package com.dortano.feature.auth.ui.otp.partial

import com.dortano.feature.auth.ui.otp.OtpFormArguments
import com.dortano.feature.auth.ui.otp.OtpFormNavigation
import com.dortano.feature.inappnotifications.InAppNotification
import auth.otp.flow.NavigationResult
import auth.otp.flow.OtpFlowActions
import auth.otp.flow.OtpOperationFailure
import auth.otp.flow.ResendErrorResult
import auth.otp.flow.VerifyErrorResult
import auth.otp.flow.VerifyResult

class PartialAccountNavigationStrategy(private val navArgs: OtpFormArguments) : OtpFlowActions {
    /**
     * Each strategy it creates reads all its destination data from the arguments passed here.
     */
    interface NavigationStrategyFactory {
        fun create(navArgs: OtpFormArguments): PartialAccountNavigationStrategy
    }

    /**
     * Expects the VerifyResult.WithToken that PartialAccountOtpApiStrategy.verifyCode returns on
     * success; any other subtype makes the cast throw.
     */
    override suspend fun handleVerifySuccess(success: VerifyResult): NavigationResult {
        // Finalizing the account continues with the token that the verified code yields.
        val nextIntent = OtpFormNavigation.NavigateToFinalizeAccount(
            mobileCountryCode = navArgs.mobileCountryCode,
            mobileNumber = navArgs.mobileNumber,
            email = navArgs.email,
            otpToken = (success as VerifyResult.WithToken).token,
            deeplinkNavigation = navArgs.deeplinkNavigation,
        )
        return NavigationResult(nextIntent, false)
    }

    override suspend fun getNextIntent(): OtpFormNavigation? = null

    override val currentIntent: OtpFormNavigation get() = OtpFormNavigation.PopBackStack

    /**
     * Only verify failures ask for the form to reset when the notification is dismissed;
     * mapResendFailure sets no such flag.
     */
    override fun mapVerifyFailure(failure: OtpOperationFailure): VerifyErrorResult = VerifyErrorResult(
        notification = InAppNotification(
            icon = InAppNotification.Icon.Error,
            message = InAppNotification.Label.Text(failure.errorMessage),
        ),
        shouldResetOnDismiss = true,
        accountLocked = failure.accountLocked,
    )

    override fun mapResendFailure(failure: OtpOperationFailure): ResendErrorResult = ResendErrorResult(
        notification = InAppNotification(
            icon = InAppNotification.Icon.Error,
            message = InAppNotification.Label.Text(failure.errorMessage),
        ),
        accountLocked = failure.accountLocked,
    )
}
