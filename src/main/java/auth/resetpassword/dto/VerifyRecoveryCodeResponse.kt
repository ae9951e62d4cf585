package auth.resetpassword.dto

import kotlinx.serialization.Serializable

/**
 * Answer of the recovery-code check: the reset-password token under data.token.token.
 */
@Serializable
data class VerifyRecoveryCodeResponse(
    val data: Data,
) {
    @Serializable
    data class Data(
        val token: Token,
    )

    @Serializable
    data class Token(
        val token: String,
    )
}
