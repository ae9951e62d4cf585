package otpmodel

import kotlinx.serialization.Serializable

/**
 * JSON body of the companion-device OTP generate call; the device id travels as a header.
 */
@Serializable
data class OneTimePasswordGenerateBody(
    val deviceMaid: String,
    val type: String,
)
