package auth.otp.flow

import com.dortano.feature.inappnotifications.InAppNotification

/**
 * Result of mapping a resend error.
 */
data class ResendErrorResult(
    val notification: InAppNotification?,
    val accountLocked: Boolean,
)
