/*
 * Retrofit declarations for the sign-in calls, each returning a Result that pairs a success DTO
 * with an error DTO. The authSignIn calls come as GET or form POST, each with a device ID header,
 * an optional X-Sky-Version header and a continuationUrl query. The authSignInFlex calls are form
 * posts that submit either a mobile number or a user identifier. Variants taking @Url replace the
 * fixed path with a caller-supplied address, which SignInRepositoryImpl picks whenever it is given
 * an endpoint.
 */
package app.signin

import auth.signin.dto.FlexFormErrorDto
import auth.signin.dto.SignInErrorDto
import auth.signin.dto.SignInFlexResponse
import auth.signin.dto.SignInResponse
import com.newrelic.agent.android.instrumentation.Instrumented
import app.apiresult.Result
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

@Instrumented
interface SignInApi {
    /**
     * Form-encoded POST to the fixed authSignIn path; each params entry becomes one form field,
     * and a null skyVersion leaves the X-Sky-Version header out.
     */
    @network.AdPosition
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("authSignIn")
    @apiconfig.AdPosition
    suspend fun postSignInWithParams(
        @Header("X-DeviceID") deviceId: String,
        @Header("X-Sky-Version") skyVersion: String?,
        @Query("continuationUrl") continuationUrl: String,
        @FieldMap params: Map<String, @JvmSuppressWildcards String>,
    ): Result<SignInResponse, SignInErrorDto>

    /**
     * Plain GET of the fixed authSignIn path with no body, used when no continuation endpoint is
     * known.
     */
    @apiconfig.AdPosition
    @GET("authSignIn")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    suspend fun getSignIn(
        @Header("X-DeviceID") deviceId: String,
        @Header("X-Sky-Version") skyVersion: String?,
        @Query("continuationUrl") continuationUrl: String,
    ): Result<SignInResponse, SignInErrorDto>

    /**
     * Same GET, but the url argument overrides the path, so it can target whatever address a
     * previous step returned.
     */
    @GET
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @apiconfig.AdPosition
    suspend fun getSignInContinuation(
        @Header("X-DeviceID") deviceId: String,
        @Header("X-Sky-Version") skyVersion: String?,
        @Url url: String,
        @Query("continuationUrl") continuationUrl: String,
    ): Result<SignInResponse, SignInErrorDto>

    /**
     * Form POST to a caller-given url, combining the endpoint override with form fields from
     * params.
     */
    @network.AdPosition
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST
    @apiconfig.AdPosition
    suspend fun postSignIn(
        @Header("X-DeviceID") deviceId: String,
        @Header("X-Sky-Version") skyVersion: String?,
        @Url url: String,
        @Query("continuationUrl") continuationUrl: String,
        @FieldMap params: Map<String, @JvmSuppressWildcards String>,
    ): Result<SignInResponse, SignInErrorDto>

    /**
     * Posts the mobile number as a form field to authSignInFlex; here skyVersion is non-null, so
     * the header is always sent.
     */
    @POST("authSignInFlex")
    @apiconfig.AdPosition
    @apiconfig.AssetType
    @network.AdPosition
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    suspend fun signInWithMobile(
        @Header("X-Sky-Version") skyVersion: String,
        @Field("mobile") mobile: String,
    ): Result<SignInFlexResponse, FlexFormErrorDto>

    /**
     * Posts the userIdentifier to the same authSignInFlex path, with neither a version header nor
     * a device header.
     */
    @apiconfig.AdPosition
    @apiconfig.AssetType
    @network.AdPosition
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("authSignInFlex")
    suspend fun signInWithUserIdentifier(
        @Field("userIdentifier") userIdentifier: String,
    ): Result<SignInFlexResponse, FlexFormErrorDto>
}
