/*
 * Declares one PUT that sends a ProfileTokenRequest, with bridge v1 headers, to a URL the caller
 * passes whole; ProfileConsentRepositoryImpl builds that URL.
 */
package app.account

import account.dto.ProfileTokenRequest
import app.apiresult.Result
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Url
import app.network.AssetType

interface ModifyProfileApi {
    @PUT
    @Headers(
        "Accept: application/vnd.bridge.v1+json",
        "Content-Type: application/vnd.bridge.v1+json"
    )
    @AssetType
    suspend fun updateProfile(@Url url: String, @Body body: ProfileTokenRequest?): Result<Unit, Throwable>
}
