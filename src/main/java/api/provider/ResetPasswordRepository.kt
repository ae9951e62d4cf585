/*
 * Adapts ResetPasswordApi for callers by reading the reset URL from configuration, building form
 * maps with the field names each endpoint expects, and wrapping the token as a tag parameter.
 * Results and their typed errors come back unchanged.
 */
package api.provider

import provider.ConfigsProvider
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
import recovery.VerifyRecoveryCodeError
import app.apiresult.Result

internal class ResetPasswordRepository(
    private val configs: ConfigsProvider,
    private val resetPasswordApi: ResetPasswordApi
) {
    suspend fun fetchResetPassword(): Result<ResetPasswordFormDto, Throwable> {
        // The URL is read from ConfigsProvider on each call rather than cached, so configuration
        // changes reach the next fetch.
        return resetPasswordApi.fetchResetPassword(configs.get().resetPassword().resetPasswordUrl())
    }

    suspend fun fetchUpdatePasswordPage(resetPasswordToken: String): Result<UpdatePasswordFormDto, UpdatePasswordFormErrorDto> {
        // The token is stored under the literal key "{token}" in the map sent as the request tag.
        val pathParameters = ReadOnlyParameterMap("{token}" to resetPasswordToken)
        return resetPasswordApi.fetchUpdatePasswordPage(pathParameters)
    }

    suspend fun verifyRecoveryCode(recoveryCodeToken: String, recoveryCode: String, deviceId: String): Result<VerifyRecoveryCodeResponse, VerifyRecoveryCodeError> {
        // Keys are lower-case recoverycodetoken and recoverycode; renaming them changes what the
        // server receives.
        val formMap = mapOf(
            "recoverycodetoken" to recoveryCodeToken,
            "recoverycode" to recoveryCode
        )
        return resetPasswordApi.verifyRecoveryCode(deviceId, formMap)
    }

    suspend fun submitResetPasswordForm(email: String, resetPasswordUrl: String, id: String, deviceId: String): Result<ResetPasswordByEmailResponse, SubmitResetPasswordFormErrorDto> {
        // The email goes under userIdentifier. The caller's resetPasswordUrl is sent as given,
        // whereas fetchResetPassword takes it from configuration.
        val formMap = mapOf(
            "userIdentifier" to email,
            "resetPasswordUrl" to resetPasswordUrl,
            "_csrf" to id
        )
        return resetPasswordApi.submitResetPasswordForm(deviceId, formMap)
    }

    suspend fun submitResetPasswordFormWithMobile(mobile: String, resetPasswordUrl: String, id: String, deviceId: String): Result<ResetPasswordByMobileResponse, SubmitResetPasswordFormErrorDto> {
        val formMap = mapOf(
            "resetPasswordUrl" to resetPasswordUrl,
            "_csrf" to id,
            "mobile" to mobile
        )
        // formSubmit is named so the version header keeps its "v2" default; mobile goes under its
        // own key rather than userIdentifier.
        return resetPasswordApi.submitResetPasswordFormWithMobile(deviceId, formSubmit = formMap)
    }

    /**
     * Arguments are positional, so swapping newPasswordId and id would send each value under the
     * other's field name.
     */
    suspend fun updatePassword(
        password: String,
        confirmPassword: String,
        newPasswordId: String,
        id: String
    ): Result<SubmitUpdatePasswordDto, UpdatePasswordError> = resetPasswordApi.updatePassword(password, confirmPassword, newPasswordId, id)
}
