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
    interface NavigationStrategyFactory {
        fun create(navArgs: OtpFormArguments): PartialAccountNavigationStrategy
    }

    override suspend fun handleVerifySuccess(success: VerifyResult): NavigationResult {
        // The email argument is passed as otpCode here; the destination receives it under that
        // name.
        val nextIntent = OtpFormNavigation.NavigateToFinalizeAccount(
            otpToken = navArgs.otpToken,
            mccMnc = navArgs.mobileCountryCode,
            otpCode = navArgs.email,
            partialAccountToken = (success as VerifyResult.WithToken).token,
            deeplinkDataNavigation = navArgs.deeplinkNavigation,
        )
        return NavigationResult(nextIntent, false)
    }

    /**
     * No follow-up destination exists for this flow, so the result is always null.
     */
    override suspend fun getNextIntent(): OtpFormNavigation? = null

    override val currentIntent: OtpFormNavigation get() = OtpFormNavigation.PopBackStack

    override fun mapVerifyFailure(failure: OtpOperationFailure): VerifyErrorResult = VerifyErrorResult(
        inAppNotification = InAppNotification(
            icon = InAppNotification.Icon.Error,
            message = InAppNotification.Label.Text(failure.errorMessage),
        ),
        parseErrorWarning = true,
        accountLocked = failure.accountLocked,
    )

    override fun mapResendFailure(failure: OtpOperationFailure): ResendErrorResult = ResendErrorResult(
        inAppNotification = InAppNotification(
            icon = InAppNotification.Icon.Error,
            message = InAppNotification.Label.Text(failure.errorMessage),
        ),
        accountLocked = failure.accountLocked,
    )
}
