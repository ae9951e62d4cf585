/*
 * Supplies the partial-account form's state logic. The credential to resend with is the form's
 * generated token, and a successful resend yields a success notification plus an updated form
 * state.
 */
package com.dortano.feature.auth.ui.otp.partial

import com.dortano.feature.auth.ui.otp.OtpFormUiState
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.labels.LabelStringIds
import auth.otp.flow.OtpCredential
import auth.otp.flow.OtpStateHandler
import auth.otp.flow.ResendSuccessResult

class PartialAccountStateStrategy : OtpStateHandler {

    /**
     * For example, a generatedToken of "abc" becomes OtpCredential.Token("abc"), which
     * PartialAccountOtpApiStrategy.exchangeCredential unwraps.
     */
    override fun reduceState(currentState: OtpFormUiState): OtpCredential = OtpCredential.Token(currentState.generatedToken)

    override suspend fun verifyToken(
        responseToken: String,
        currentState: OtpFormUiState,
    ): ResendSuccessResult {
        val inAppNotification = InAppNotification(
            icon = InAppNotification.Icon.Success,
            message = InAppNotification.Label.StringResource(LabelStringIds.resendOtpSuccess),
        )

        // Resend stays available unless the account is locked
        val newState = currentState.copy(
            isResendOtpCtaEnabled = !currentState.accountLocked,
        )

        // The copy keeps every other field of the current state.
        return ResendSuccessResult(
            newState = newState,
            notification = inAppNotification,
        )
    }
}
