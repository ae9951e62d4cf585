package otpmodel

import kotlinx.serialization.Serializable

/**
 * JSON body of the companion-device OTP verify call; the device id travels as a header.
 */
@Serializable
data class OneTimePasswordVerifyBody(
    val oneTimePassword: String,
    val deviceMaid: String,
    val type: String,
)
