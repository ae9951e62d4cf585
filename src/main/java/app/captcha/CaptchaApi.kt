package app.captcha

import app.captcha.dto.CaptchaResponse
import app.network.NetworkCall
import app.outcome.Outcome
import retrofit2.http.POST
import retrofit2.http.Url

interface CaptchaApi {

    @POST
    @NetworkCall
    suspend fun submitCaptcha(@Url captchaUrl: String): Outcome<CaptchaResponse, Throwable>
}
