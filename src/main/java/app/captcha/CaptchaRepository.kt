package app.captcha

import app.captcha.dto.CaptchaDto
import app.apiresult.Result

class CaptchaRepository(
    private val captchaApi: CaptchaApi
) {

    /**
     * Passes the call through unchanged; failures arrive inside the Result rather than being
     * thrown.
     */
    suspend fun submitCaptcha(captchaUrl: String): Result<CaptchaDto, Throwable> {
        return captchaApi.submitCaptcha(captchaUrl)
    }
}
