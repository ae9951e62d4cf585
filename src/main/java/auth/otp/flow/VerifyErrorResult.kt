/*
 * UI-facing form of a failed verification, built by mapVerifyFailure; its notification may be
 * absent.
 */
package auth.otp.flow

import com.dortano.feature.inappnotifications.InAppNotification

data class VerifyErrorResult(
    val notification: InAppNotification?,
    val shouldResetOnDismiss: Boolean,
    val accountLocked: Boolean,
)
