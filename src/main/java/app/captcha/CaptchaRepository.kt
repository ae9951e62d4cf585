package app.captcha

import app.captcha.dto.CaptchaResponse
import app.outcome.Outcome

class CaptchaRepository(
    private val captchaApi: CaptchaApi
) {

    /**
     * Passes the call through unchanged; failures arrive inside the Outcome rather than being
     * thrown.
     */
    suspend fun submitCaptcha(captchaUrl: String): Outcome<CaptchaResponse, Throwable> {
        return captchaApi.submitCaptcha(captchaUrl)
    }
}
