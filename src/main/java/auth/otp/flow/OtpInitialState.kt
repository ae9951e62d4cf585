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
 * Paid sharing never carries a phone, so phone is always empty.
 */
private fun OtpFormArguments.toVeldeTroState(): OtpFormUiState = OtpFormUiState(
    email = email ?: "",
    flowType = this.flowType,
    phone = "",
)

/**
 * When email is absent, the email field is built from otpToken then mobileCountryCode, each null
 * read as empty; emailUpdated is true only if email was given.
 */
fun OtpFormArguments.toPartialAccountState(): OtpFormUiState = OtpFormUiState(
    email = email ?: "${otpToken ?: ""}${mobileCountryCode ?: ""}",
    flowType = this.flowType,
    emailUpdated = email != null,
    phone = mobileNumber,
)

private fun OtpFormArguments.toDefaultState(): OtpFormUiState = OtpFormUiState(
    email = email ?: "",
    flowType = flowType,
    phone = mobileNumber,
)
