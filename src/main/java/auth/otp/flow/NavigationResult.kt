package auth.otp.flow

import com.dortano.feature.auth.ui.otp.OtpFormNavigation

/**
 * Result of handling successful verification.
 */
data class NavigationResult(
    val intent: OtpFormNavigation,
    val shouldTrackSignIn: Boolean,
)
