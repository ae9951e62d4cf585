package otpmodel

import kotlinx.serialization.Serializable

/**
 * Answer of the partial-account OTP verify call: the partial account token under
 * data.attributes.token.
 */
@Serializable
data class VerifyPartialAccountOtpResponse(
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
