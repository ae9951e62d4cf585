/*
 * Declares a Retrofit POST whose whole URL comes from the caller, wrapping the response or a
 * Throwable in a Result.
 */
package app.captcha

import app.captcha.dto.CaptchaDto
import app.apiresult.ResultCall
import app.apiresult.Result
import retrofit2.http.POST
import retrofit2.http.Url

interface CaptchaApi {

    @POST
    @ResultCall
    suspend fun submitCaptcha(@Url captchaUrl: String): Result<CaptchaDto, Throwable>
}
