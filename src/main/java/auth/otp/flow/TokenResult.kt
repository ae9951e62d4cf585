/*
 * Outcome of a credential exchange: either a possibly null token or an OtpOperationFailure.
 */
package auth.otp.flow

sealed interface TokenResult {
    data class Success(val token: String?) : TokenResult
    data class Failure(val error: OtpOperationFailure) : TokenResult
}
