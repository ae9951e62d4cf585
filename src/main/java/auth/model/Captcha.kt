/*
 * Holds a captcha's audio URL, image URL and id, plus optional session and endpoint URLs.
 */
package auth.model

data class Captcha(
    val captchaAudioUrl: String,
    val captchaImageUrl: String,
    val captchaId: String,
    val captchaSessionId: String? = null,
    val submitCaptchaUrl: String? = null,
    val requestCaptchaUrl: String? = null
)
