/*
 * Builds the CaptchaApi implementation from a Retrofit instance that the caller configures.
 */
package app.captcha

import retrofit2.Retrofit

/**
 * Provides captcha api.
 */
object CaptchaApiProvider {

    fun createApi(retrofit: Retrofit): CaptchaApi {
        return retrofit.create(CaptchaApi::class.java)
    }
}
