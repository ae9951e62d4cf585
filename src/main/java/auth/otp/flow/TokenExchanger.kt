/*
 * Exchanges the credential from OtpStateHandler.reduceState for a TokenResult, whose success may
 * carry a null token.
 */
package auth.otp.flow

interface TokenExchanger {
    suspend fun exchangeCredential(credential: OtpCredential): TokenResult
}
