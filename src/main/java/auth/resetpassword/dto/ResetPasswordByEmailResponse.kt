package auth.resetpassword.dto

import kotlinx.serialization.Serializable

/**
 * Answer of the reset-password form sent with an email: data.recovery says whether a partial
 * account was found (type "partialaccount", with its token and home territory).
 */
@Serializable
data class ResetPasswordByEmailResponse(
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
    )
}
