/*
 * Builds the internal ResetPasswordApi from a configured Retrofit instance.
 */
package api.provider

import retrofit2.Retrofit

internal object ResetPasswordApiFactory {
    fun createApi(retrofit: Retrofit): ResetPasswordApi = retrofit.create(ResetPasswordApi::class.java)
}
