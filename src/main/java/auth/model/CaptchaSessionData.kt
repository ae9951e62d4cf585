/*
 * Holds a captcha session id, submit URL and request URL, each optional and null by default.
 */
package auth.model

data class CaptchaSessionData(
    val sessionId: String? = null,
    val submitCaptchaUrl: String? = null,
    val requestCaptchaUrl: String? = null
)
