package otp

import com.newrelic.agent.android.instrumentation.Instrumented

import result.ResultCall

import result.Result

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

import network.ApiMarker
import network.Authenticated

import otpmodel.GenerateOtpResponse
import otpmodel.OneTimePasswordError
import otpmodel.OneTimePasswordGenerateBody
import otpmodel.OneTimePasswordVerifyBody
import otpmodel.OtpError
import otpmodel.VerifyOtpResponse
import otpmodel.VerifyPartialAccountOtpResponse

/**
 * Each call returns a Result built by the ResultCall adapter instead of throwing on HTTP errors.
 */
@Instrumented
interface OtpApi {

    /**
     * Form-encoded; every entry in params becomes a form field.
     */
    @POST("authSignInVerifyPartialAccountOtp")
    @ResultCall
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    suspend fun verifyPartialAccountOtp(
        @FieldMap params: Map<String, String>
    ): Result<VerifyPartialAccountOtpResponse, OtpError>

    @POST("authSignInVerifyOtp")
    @ApiMarker
    @ResultCall
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    suspend fun verifyOtp(
        @Query("continuationUrl") continuationUrl: String,
        @FieldMap params: Map<String, String>
    ): Result<VerifyOtpResponse, OtpError>

    /**
     * Uses a JSON body and authentication, unlike the form-encoded sign-in calls.
     */
    @POST("oneTimePasswordServiceVerifyOtp")
    @ApiMarker
    @ResultCall
    @Authenticated
    suspend fun verifyOneTimePasswordForDevice(
        @Header("X-SkyOTT-DeviceId") deviceId: String,
        @Body body: OneTimePasswordVerifyBody
    ): Result<Unit, OneTimePasswordError>

    /**
     * The device id header name here differs from the X-SkyOTT-DeviceId header of the
     * one-time-password service calls.
     */
    @ApiMarker
    @POST("authSignInGenerateOtp")
    @ResultCall
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    suspend fun generateOtp(
        @Header("X-DeviceID") deviceId: String,
        @FieldMap params: Map<String, String>
    ): Result<GenerateOtpResponse, OtpError>

    @ApiMarker
    @POST("authSignInResendPartialAccountOtp")
    @ResultCall
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    suspend fun resendPartialAccountOtp(
        @Field("token") token: String
    ): Result<GenerateOtpResponse, OtpError>

    /**
     * Success carries no payload; only the error side has data.
     */
    @POST("oneTimePasswordServiceGenerateOtp")
    @ApiMarker
    @ResultCall
    @Authenticated
    suspend fun generateOneTimePassword(
        @Header("X-SkyOTT-DeviceId") deviceId: String,
        @Body body: OneTimePasswordGenerateBody
    ): Result<Unit, OneTimePasswordError>
}
