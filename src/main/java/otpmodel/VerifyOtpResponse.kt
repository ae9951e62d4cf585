package otpmodel

import kotlinx.serialization.Serializable

/**
 * Answer of the OTP verify call: the signed-in device id under data.attributes.deviceId and the
 * sign-in redirect under data.redirectUrl.
 */
@Serializable
data class VerifyOtpResponse(
    val data: Data? = null,
) {
    @Serializable
    data class Data(
        val attributes: Attributes? = null,
        val redirectUrl: String? = null,
    )

    @Serializable
    data class Attributes(
        val deviceId: String? = null,
    )
}
