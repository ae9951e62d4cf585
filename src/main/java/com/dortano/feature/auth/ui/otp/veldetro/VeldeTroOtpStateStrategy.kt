/*
 * Supplies the paid-sharing form's state rules. It never builds a credential for the resend
 * request, and after a successful resend it returns the updated form state together with a success
 * notification. It holds no state of its own.
 */
package com.dortano.feature.auth.ui.otp.veldetro

import com.dortano.feature.auth.ui.otp.OtpFormUiState
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.labels.LabelStringIds
import auth.otp.flow.OtpCredential
import auth.otp.flow.OtpStateHandler
import auth.otp.flow.ResendSuccessResult

class VeldeTroOtpStateStrategy : OtpStateHandler {

    /**
     * Always OtpCredential.Empty, whatever the current state.
     */
    override fun reduceState(currentState: OtpFormUiState): OtpCredential = OtpCredential.Empty

    /**
     * responseToken is unused. The resend button is re-enabled only when the account is not
     * locked, so accountLocked true keeps it disabled; loading is cleared either way.
     */
    override suspend fun verifyToken(
        responseToken: String,
        currentState: OtpFormUiState
    ): ResendSuccessResult = ResendSuccessResult(
        newState = currentState.copy(
            isResendOtpCtaEnabled = currentState.accountLocked.not(),
            loading = false
        ),
        notification = InAppNotification(
            message = InAppNotification.Label.StringResource(LabelStringIds.resendOtpSuccess),
            icon = InAppNotification.Icon.Success
        )
    )
}
