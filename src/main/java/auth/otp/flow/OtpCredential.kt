package auth.otp.flow

/**
 * What a resend request is made with: nothing (the flow asks again by itself), the user's
 * identifier, or the token of an earlier step.
 */
sealed interface OtpCredential {
    data object Empty : OtpCredential

    data class Identifier(val identifier: String) : OtpCredential

    data class Token(val token: String) : OtpCredential
}
