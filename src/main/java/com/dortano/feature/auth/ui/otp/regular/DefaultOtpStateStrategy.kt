/*
 * Builds the credential for resending an OTP from the email in the navigation arguments. Once a
 * resend responds, it produces the next form state plus a notification reporting success or
 * failure.
 */
package com.dortano.feature.auth.ui.otp.regular

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.auth.ui.otp.OtpFormArguments
import com.dortano.feature.auth.ui.otp.OtpFormUiState
import auth.otp.flow.OtpStateHandler
import auth.otp.flow.OtpCredential as ResendOtpCredential
import auth.otp.flow.ResendSuccessResult
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.labels.LabelStringIds

@Instrumented
internal class DefaultOtpStateStrategy(
    private val navArgs: OtpFormArguments,
) : OtpStateHandler {
    override fun reduceState(currentState: OtpFormUiState): ResendOtpCredential {
        // currentState is ignored; a null email becomes an empty identifier.
        return ResendOtpCredential.Identifier(identifier = navArgs.email.orEmpty())
    }

    override suspend fun verifyToken(
        responseToken: String,
        currentState: OtpFormUiState,
    ): ResendSuccessResult {
        // An empty response token keeps the previously generated token: "" keeps
        // currentState.generatedToken and shows an error icon with the generic error text. Any
        // non-empty token replaces it and shows the resend success text.
        val newToken = responseToken?.takeIf { it.isNotEmpty() } ?: currentState.generatedToken
        val resendNotification = InAppNotification(
            icon = if (responseToken?.isNotEmpty() == true) {
                InAppNotification.Icon.Success
            } else {
                InAppNotification.Icon.Error
            },
            message = if (responseToken?.isNotEmpty() == true) {
                InAppNotification.Label.StringResource(LabelStringIds.resendOtpSuccess)
            } else {
                InAppNotification.Label.StringResource(LabelStringIds.genericError)
            },
        )

        // Resend stays disabled while the account is locked, and loading is cleared either way.
        val newState = currentState.copy(
            isResendOtpCtaEnabled = !currentState.accountLocked,
            generatedToken = newToken,
            loading = false,
        )

        return ResendSuccessResult(newState, resendNotification)
    }

    @Instrumented
    interface StateStrategyFactory {
        fun create(navArgs: OtpFormArguments): DefaultOtpStateStrategy
    }
}
