package auth.otp.flow

import com.dortano.feature.auth.ui.otp.OtpFlowType
import com.dortano.feature.auth.ui.otp.OtpFormArguments
import com.dortano.feature.auth.ui.otp.OtpFormUiState

/**
 * Exhaustive over OtpFlowType, so a new flow type will not compile until it gets an initial state
 * here.
 */
fun OtpFormArguments.toInitialState(): OtpFormUiState = when (flowType) {
    OtpFlowType.Default -> {
        toDefaultState()
    }
    OtpFlowType.PartialAccount -> {
        toPartialAccountState()
    }
    OtpFlowType.VeldeTro -> {
        toVeldeTroState()
    }
}

/**
 * Paid sharing never carries a phone, so the identifier is the email or empty.
 */
private fun OtpFormArguments.toVeldeTroState(): OtpFormUiState = OtpFormUiState(
    userIdentifier = email ?: "",
    flowType = this.flowType,
    generatedToken = otpToken.orEmpty(),
)

/**
 * When email is absent, the identifier is built from mobileCountryCode then mobileNumber, each null
 * read as empty; isPartialEmailAccount is true only if email was given.
 */
fun OtpFormArguments.toPartialAccountState(): OtpFormUiState = OtpFormUiState(
    userIdentifier = email ?: "${mobileCountryCode ?: ""}${mobileNumber ?: ""}",
    flowType = this.flowType,
    isPartialEmailAccount = email != null,
    generatedToken = otpToken.orEmpty(),
)

private fun OtpFormArguments.toDefaultState(): OtpFormUiState = OtpFormUiState(
    userIdentifier = email ?: "${mobileCountryCode ?: ""}${mobileNumber ?: ""}",
    flowType = flowType,
    generatedToken = otpToken.orEmpty(),
)
