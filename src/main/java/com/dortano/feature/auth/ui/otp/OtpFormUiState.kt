package com.dortano.feature.auth.ui.otp

import app.labels.AuthenticationBackground
import com.dortano.feature.applogo.ui.AppLogoUiModel
import com.dortano.ui.arch.UiState

/**
 * Defaults describe an empty default-flow form with resend enabled and nothing loading or in
 * error.
 */
data class OtpFormUiState(
    val isSignInWithCodeCtaEnabled: Boolean = false,
    val appLogo: AppLogoUiModel? = null,
    val otpValue: String = "",
    val isResendOtpCtaEnabled: Boolean = true,
    val userIdentifier: String = "",
    val flowType: OtpFlowType = OtpFlowType.Default,
    val isPartialEmailAccount: Boolean = false,
    val generatedToken: String = "",
    val loading: Boolean = false,
    val accountLocked: Boolean = false,
    val isOtpError: Boolean = false,
    val authenticationBackground: AuthenticationBackground? = null,
) : UiState {

    // Only the paid sharing flow depends on the resend flag; other flows always allow it.
    val resendOtpCtaActive: Boolean
        get() = flowType != OtpFlowType.VeldeTro || isResendOtpCtaEnabled

    // True for the default and paid sharing flows.
    val showSignInAlternatives: Boolean
        get() = flowType == OtpFlowType.Default || flowType == OtpFlowType.VeldeTro
}
