/*
 * Declares the account endpoints as a Retrofit service. Each suspend method becomes one HTTP
 * request whose path, headers, query and body come from its annotations and arguments, and the
 * reply arrives as a Result. AccountApiFactory turns the interface into an implementation.
 * AccountRepositoryImpl calls it after building bodies, scopes and path tags. The four writes use
 * the bridge v1 media type and the two profile reads use aggregator v3.
 */
package app.account

import app.values.StringListWrapper
import account.dto.GetPublicProfileResponse
import account.dto.GetFirstPartyDataResponse
import account.dto.SendVerificationEmailRequest
import account.dto.VerifyPasswordResponse
import account.dto.VerifyPasswordErrorResponse
import account.dto.VerifyPasswordRequest
import account.dto.SetFirstPartyDataRequest
import account.dto.SportsConsentValueDto
import com.dortano.backend.endpointconfiguration.ReadOnlyParameterMap
import app.result.AdPosition
import app.apiresult.Result
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Tag
import app.network.AssetType

/**
 * Internal, so only this module can obtain or call it; ModifyProfileApi is a separate public
 * service.
 */
internal interface AccountApi {
    /**
     * Only verifyPassword carries AdPosition, so only its failures come back typed as VerifyPasswordErrorResponse
     * rather than Throwable.
     */
    @AdPosition
    @POST("accountPasswordVerification")
    @Headers(
        "Accept: application/vnd.bridge.v1+json",
        "Content-Type: application/vnd.bridge.v1+json"
    )
    @AssetType
    suspend fun verifyPassword(
        @Body body: VerifyPasswordRequest
    ): Result<VerifyPasswordResponse, VerifyPasswordErrorResponse>

    @PUT("accountFirstPartyData")
    @Headers(
        "Accept: application/vnd.bridge.v1+json",
        "Content-Type: application/vnd.bridge.v1+json"
    )
    @AssetType
    suspend fun updateFirstPartyData(@Body body: SetFirstPartyDataRequest): Result<Unit, Throwable>

    @POST("accountResendEmail")
    @Headers(
        "Accept: application/vnd.bridge.v1+json",
        "Content-Type: application/vnd.bridge.v1+json"
    )
    @AssetType
    suspend fun resendEmail(@Body body: SendVerificationEmailRequest): Result<Unit, Throwable>

    /**
     * Retrofit only stores pathParameters on the request as a tag keyed by ReadOnlyParameterMap,
     * and writes it into neither the URL nor the body itself; the String-keyed map is serialized
     * as the body.
     */
    @PUT("accountSportsConsent")
    @Headers(
        "Accept: application/vnd.bridge.v1+json",
        "Content-Type: application/vnd.bridge.v1+json"
    )
    @AssetType
    suspend fun updateSportsConsent(
        @Tag pathParameters: ReadOnlyParameterMap,
        @Body body: Map<String, SportsConsentValueDto>,
    ): Result<Unit, Throwable>

    /**
     * Shares the accountPublicProfile path with getFirstPartyData. Apart from the parsed type, the
     * only difference is Cache-Control: no-store, which asks HTTP caches not to store this reply.
     */
    @GET("accountPublicProfile")
    @Headers(
        "Accept: application/vnd.aggregator.v3+json",
        "Content-Type: application/vnd.aggregator.v3+json",
        "Cache-Control: no-store"
    )
    @AssetType
    suspend fun getVerificationOptOuts(
        @Query("scope") scope: StringListWrapper
    ): Result<GetPublicProfileResponse, Throwable>

    @GET("accountPublicProfile")
    @Headers(
        "Accept: application/vnd.aggregator.v3+json",
        "Content-Type: application/vnd.aggregator.v3+json"
    )
    @AssetType
    suspend fun getFirstPartyData(
        @Query("scope") scope: StringListWrapper
    ): Result<GetFirstPartyDataResponse, Throwable>
}
