/*
 * Retrofit POST to the relative path googleSignIn. The device id goes in the X-DeviceID header and
 * the request in the body, with a versioned vendor JSON media type for both Accept and
 * Content-Type.
 */
package partner.auth

import partnerdto.PartnerSignInRequest
import partnerdto.PartnerSignInResponse
import app.apiresult.Result
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface PartnerApi {
    @Headers("Accept: application/vnd.bridge.v1+json", "Content-Type: application/vnd.bridge.v1+json")
    @POST("googleSignIn")
    suspend fun signIn(
        @Header("X-DeviceID") deviceId: String,
        @Body body: PartnerSignInRequest,
    ): Result<PartnerSignInResponse, Throwable>
}
