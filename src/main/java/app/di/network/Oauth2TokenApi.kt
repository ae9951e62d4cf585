/*
 * Declares the Retrofit endpoint that posts form-encoded parameters to identityToken with an
 * Authorization header and the persona id in X-SkyOTT-Persona, and returns the parsed token or a
 * Throwable.
 */
package app.di.network

import com.newrelic.agent.android.instrumentation.Instrumented
import network.annotation.DeviceHeader
import app.apiresult.Result
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

@Instrumented
interface Oauth2TokenApi {
    @FormUrlEncoded
    @POST("identityToken")
    @DeviceHeader
    suspend fun requestToken(
        @Header("Authorization") authorization: String,
        @Header("X-SkyOTT-Persona") personaObfuscatedId: String,
        @FieldMap params: Map<String, String>,
    ): Result<Oauth2TokenResult, Throwable>
}
