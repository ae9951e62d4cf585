package auth.resetpassword.dto

import kotlinx.serialization.Serializable

/**
 * Answer of the reset-password form sent with a mobile number: data.recovery's type is
 * "partialaccount" (token, home territory) or "mobile_recoverycode" (the recovery code token).
 */
@Serializable
data class ResetPasswordByMobileResponse(
    val data: Data? = null,
) {
    @Serializable
    data class Data(
        val recovery: Recovery? = null,
    )

    @Serializable
    data class Recovery(
        val type: String? = null,
        val token: String? = null,
        val homeTerritory: String? = null,
        val recoveryCodeToken: String? = null,
    )
}
