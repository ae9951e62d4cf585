package otpmodel

import kotlinx.serialization.Serializable

/**
 * Answer of the OTP generate and partial-account resend calls: the token the code is later verified
 * against, under data.attributes.token.
 */
@Serializable
data class GenerateOtpResponse(
    val data: Data? = null,
) {
    @Serializable
    data class Data(
        val attributes: Attributes? = null,
    )

    @Serializable
    data class Attributes(
        val token: String? = null,
    )
}
