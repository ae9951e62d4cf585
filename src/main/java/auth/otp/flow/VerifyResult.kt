package auth.otp.flow

/**
 * What a verified code yields: plain success, or a token the next step needs (partial accounts).
 */
sealed interface VerifyResult {
    data object Success : VerifyResult

    data class WithToken(val token: String) : VerifyResult
}
