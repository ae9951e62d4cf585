/*
 * Value-equality data holder pairing a device id with a redirect URL.
 */
package auth.verify

data class VerifyOtpData(
    val deviceId: String,
    val redirectUrl: String,
)
