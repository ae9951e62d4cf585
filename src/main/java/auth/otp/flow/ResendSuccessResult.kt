/*
 * Outcome of a successful resend as returned by OtpStateHandler.verifyToken: the new form state
 * and an optional notification.
 */
package auth.otp.flow

import com.dortano.feature.auth.ui.otp.OtpFormUiState
import com.dortano.feature.inappnotifications.InAppNotification

data class ResendSuccessResult(
    val newState: OtpFormUiState,
    val notification: InAppNotification?,
)
