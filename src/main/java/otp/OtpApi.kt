/*
 * Declares the Retrofit service for one-time passwords, where each call suspends and returns a
 * Result holding either the parsed success body or a typed error. The four sign-in calls send
 * form-encoded fields and fail with OtpErrorDto. The two device calls send a request body object
 * and are marked @Authenticated. On success they return Unit, and on failure they return
 * CompanionOtpException.
 */
package otp

import com.newrelic.agent.android.instrumentation.Instrumented

import app.apiresult.ResultCall

import app.apiresult.Result

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

import network.AuthEndpoint
import network.annotation.Authenticated

import otpmodel.GenerateOtpResponse
import yq.CompanionOtpException
import otpmodel.OneTimePasswordGenerateBody
import otpmodel.OneTimePasswordVerifyBody
import com.dortano.backend.auth.otp.dto.OtpErrorDto
import otpmodel.VerifyOtpResponse
import otpmodel.VerifyPartialAccountOtpResponse

@Instrumented
interface OtpApi {

    @POST("authSignInVerifyPartialAccountOtp")
    @ResultCall
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    suspend fun verifyPartialAccountOtp(
        @FieldMap params: Map<String, String>
    ): Result<VerifyPartialAccountOtpResponse, OtpErrorDto>

    /**
     * continuationUrl goes into the query string, while params go into the form body.
     */
    @POST("authSignInVerifyOtp")
    @AuthEndpoint
    @ResultCall
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    suspend fun verifyOtp(
        @Query("continuationUrl") continuationUrl: String,
        @FieldMap params: Map<String, String>
    ): Result<VerifyOtpResponse, OtpErrorDto>

    /**
     * This header name differs from the "X-DeviceID" header that generateOtp sends, so the two
     * device paths are not interchangeable.
     */
    @POST("oneTimePasswordServiceVerifyOtp")
    @AuthEndpoint
    @ResultCall
    @Authenticated
    suspend fun verifyOneTimePasswordForDevice(
        @Header("X-SkyOTT-DeviceId") deviceId: String,
        @Body body: OneTimePasswordVerifyBody
    ): Result<Unit, CompanionOtpException>

    @AuthEndpoint
    @POST("authSignInGenerateOtp")
    @ResultCall
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    suspend fun generateOtp(
        @Header("X-DeviceID") deviceId: String,
        @FieldMap params: Map<String, String>
    ): Result<GenerateOtpResponse, OtpErrorDto>

    /**
     * Sends the single form field "token" and shares its response type with generateOtp.
     */
    @AuthEndpoint
    @POST("authSignInResendPartialAccountOtp")
    @ResultCall
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    suspend fun resendPartialAccountOtp(
        @Field("token") token: String
    ): Result<GenerateOtpResponse, OtpErrorDto>

    /**
     * Pairs with verifyOneTimePasswordForDevice, which uses the same device header, body style and
     * failure type.
     */
    @POST("oneTimePasswordServiceGenerateOtp")
    @AuthEndpoint
    @ResultCall
    @Authenticated
    suspend fun generateOneTimePassword(
        @Header("X-SkyOTT-DeviceId") deviceId: String,
        @Body body: OneTimePasswordGenerateBody
    ): Result<Unit, CompanionOtpException>
}
