/*
 * Derives an OtpCredential from the form state, and turns a resend response token into the next
 * state.
 */
package auth.otp.flow

import com.dortano.feature.auth.ui.otp.OtpFormUiState

interface OtpStateHandler {
    fun reduceState(currentState: OtpFormUiState): OtpCredential
    suspend fun verifyToken(responseToken: String, currentState: OtpFormUiState): ResendSuccessResult
}
