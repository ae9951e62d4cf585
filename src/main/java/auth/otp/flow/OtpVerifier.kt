/*
 * Checks an entered code against a token, with the success result type chosen by each flow.
 */
package auth.otp.flow

interface OtpVerifier<VerifyResultType : VerifyResult> {
    suspend fun verifyCode(otpCode: String, token: String): OtpVerifyOutcome<VerifyResultType>
}
