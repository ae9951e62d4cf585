/*
 * Retrofit declarations for the password-reset calls: loading the reset form, submitting it by
 * email or mobile, verifying a recovery code, loading the update-password page and posting the new
 * password. Every call except fetchResetPassword has an endpoint-specific error type on its
 * Result, so callers branch on those DTOs rather than on a Throwable.
 */
package api.provider

import auth.resetpassword.dto.ResetPasswordByEmailResponse
import auth.resetpassword.dto.ResetPasswordByMobileResponse
import auth.resetpassword.dto.ResetPasswordFormDto
import auth.resetpassword.dto.SubmitResetPasswordFormErrorDto
import auth.resetpassword.dto.SubmitUpdatePasswordDto
import auth.resetpassword.dto.UpdatePasswordError
import auth.resetpassword.dto.UpdatePasswordFormDto
import auth.resetpassword.dto.UpdatePasswordFormErrorDto
import auth.resetpassword.dto.VerifyRecoveryCodeResponse
import com.dortano.backend.endpointconfiguration.ReadOnlyParameterMap
import network.AuthEndpoint
import recovery.VerifyRecoveryCodeError
import result.ParseErrorBody
import app.apiresult.Result
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Tag

internal interface ResetPasswordApi {
    @GET("authResetPassword")
    @AuthEndpoint
    @Headers("Content-Type: application/x-www-form-urlencoded")
    suspend fun fetchResetPassword(@Query("resetPasswordUrl") resetPasswordUrl: String): Result<ResetPasswordFormDto, Throwable>

    /**
     * The reset token is not a declared parameter. It travels inside the ReadOnlyParameterMap
     * attached as a request tag.
     */
    @GET("authResetPasswordGetUpdatePassword")
    @AuthEndpoint
    @ParseErrorBody
    suspend fun fetchUpdatePasswordPage(
        @Tag pathParameters: ReadOnlyParameterMap
    ): Result<UpdatePasswordFormDto, UpdatePasswordFormErrorDto>

    /**
     * Form fields come from a free map, so the repository decides the keys; the device id goes in
     * a header.
     */
    @FormUrlEncoded
    @AuthEndpoint
    @ParseErrorBody
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("authResetPasswordVerifyRecoveryCode")
    suspend fun verifyRecoveryCode(
        @Header("X-DeviceID") deviceId: String,
        @FieldMap formSubmit: Map<String, String>
    ): Result<VerifyRecoveryCodeResponse, VerifyRecoveryCodeError>

    /**
     * Unlike the other posts, the fields are declared one by one, and the last parameter is sent
     * under the _csrf field name.
     */
    @FormUrlEncoded
    @AuthEndpoint
    @ParseErrorBody
    @POST("authResetPasswordUpdatePassword")
    suspend fun updatePassword(
        @Field("password") password: String,
        @Field("confirmPassword") confirmPassword: String,
        @Field("enterNewPasswordId") newPasswordId: String,
        @Field("_csrf") id: String
    ): Result<SubmitUpdatePasswordDto, UpdatePasswordError>

    /**
     * Shares its path with submitResetPasswordForm and differs only by a version header defaulting
     * to "v2" and by its response type. Because formSubmit follows that default, callers must pass
     * it by name to keep the default.
     */
    @FormUrlEncoded
    @AuthEndpoint
    @ParseErrorBody
    @POST("authResetPassword")
    suspend fun submitResetPasswordFormWithMobile(
        @Header("X-DeviceID") deviceId: String,
        @Header("X-Sky-Version") version: String = "v2",
        @FieldMap formSubmit: Map<String, String>,
    ): Result<ResetPasswordByMobileResponse, SubmitResetPasswordFormErrorDto>

    @FormUrlEncoded
    @AuthEndpoint
    @ParseErrorBody
    @POST("authResetPassword")
    suspend fun submitResetPasswordForm(
        @Header("X-DeviceID") deviceId: String,
        @FieldMap formSubmit: Map<String, String>
    ): Result<ResetPasswordByEmailResponse, SubmitResetPasswordFormErrorDto>
}
