package app.oauth

import annotations.ForcedOk
import app.apiresult.Result
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The OAuth2 authorize call. The address is the configured authorize URL, passed whole (an @Url
 * call goes through the endpoint interceptor unchanged). The answer is a redirect whose location
 * carries the code: ForcedOk turns the 302 into 200, so OkHttp does not follow it and the caller
 * reads the location header from the result's response.
 */
interface OAuth2AuthorizeApi {
    @ForcedOk
    @GET
    suspend fun authorize(
        @Url url: String,
        @Query("client_id") clientId: String,
        @Query("response_type") responseType: String,
        @Query("redirect_uri") redirectUri: String,
        @Query("scope") scope: String,
    ): Result<Unit, Throwable>
}
