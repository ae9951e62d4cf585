/*
 * Maps reset-password and update-password API responses into the form, result and exception models
 * of the account password flow. Form mappers read named fields such as the CSRF value from the
 * first action's field list, so a missing action or field yields null or an empty string rather
 * than failing. Recovery mappers branch on the recovery type string, and a partial account needs a
 * non-empty token or check throws IllegalStateException. Error mappers take the first error entry
 * and turn known codes into specific UpdatePasswordException cases, else fall back to the
 * updatepassword.generic code.
 */
package app.auth

import auth.resetpassword.dto.UpdatePasswordFormErrorDto
import auth.resetpassword.dto.UpdatePasswordFormDto
import auth.resetpassword.dto.ResetPasswordFormDto
import auth.resetpassword.dto.ResetPasswordByEmailResponse
import auth.resetpassword.dto.ResetPasswordByMobileResponse
import auth.resetpassword.dto.SubmitResetPasswordFormErrorDto
import auth.resetpassword.dto.UpdatePasswordError
import auth.resetpassword.dto.VerifyRecoveryCodeResponse
import auth.model.ResetPasswordResult
import app.account.password.ForgotAccountPasswordForm
import app.account.password.ForgotPasswordResult
import app.account.password.GetUpdatePasswordFormResponse
import app.account.password.UpdatePasswordException

/**
 * Reads the nested token with no null checks, so data and token must be present.
 */
fun VerifyRecoveryCodeResponse.toJourneyResult(): ResetPasswordResult = ResetPasswordResult.ResetPasswordSuccess(this.data.token.token)

/**
 * Only the first action is searched; id takes the _csrf field value and deviceId is always null
 * here.
 */
fun ResetPasswordFormDto.toResetPasswordForm() = ForgotAccountPasswordForm(
    id = this.actions.getOrNull(0)?.fields?.firstOrNull { it.name == "_csrf" }?.value,
    resetPasswordUrl = this.actions.getOrNull(0)?.fields?.firstOrNull { it.name == "resetPasswordUrl" }?.value,
    deviceId = null
)

fun UpdatePasswordFormDto.toEnterNewPasswordForm(): GetUpdatePasswordFormResponse {
    val fields = actions.getOrNull(0)?.fields
    // Unlike toResetPasswordForm, a missing action or field gives an empty string here, not null.
    val csrfToken = fields
        ?.firstOrNull { it.name == "_csrf" }?.value
        .orEmpty()
    return GetUpdatePasswordFormResponse(
        newPasswordId = fields
            ?.firstOrNull { it.name == "enterNewPasswordId" }?.value.orEmpty(),
        id = csrfToken
    )
}

fun SubmitResetPasswordFormErrorDto.toResetPasswordError(): ForgotPasswordResult.Error {
    // Only the first field error is used: its target becomes the error code and its message goes
    // into a plain Exception; an empty list gives a null code and an exception with a null
    // message.
    val fieldError = properties.errors.fieldErrors.firstOrNull()
    return ForgotPasswordResult.Error(
        errorCode = fieldError?.target,
        exception = Exception(properties.errors.fieldErrors.firstOrNull()?.message)
    )
}

fun ResetPasswordByEmailResponse.toResetEmailRecovery(): ForgotPasswordResult.Success {
    val recovery = data?.recovery
    // Any type other than partialaccount, including null data or null recovery, maps to
    // ResetUsingEmail.
    return when {
        recovery?.type == "partialaccount" -> run {
            val token = recovery.token
            // check throws IllegalStateException for a null or empty token, and once it passes the
            // token is smart-cast to non-null; a missing homeTerritory becomes an empty string.
            check(!token.isNullOrEmpty()) {
                "Reset Password Using Email: Recovery code token is null/empty for type: partialaccount"
            }
            ForgotPasswordResult.Success.PartialAccountDetected(
                token = token,
                homeTerritory = recovery.homeTerritory.orEmpty()
            )
        }
        else -> ForgotPasswordResult.Success.ResetUsingEmail
    }
}

fun ResetPasswordByMobileResponse.toResetMobileRecovery(): ForgotPasswordResult.Success {
    val recovery = data?.recovery
    // Unlike the email mapper, only partialaccount and mobile_recoverycode are accepted; any other
    // type, or a null recovery, throws IllegalStateException via error().
    return when (recovery?.type) {
        "partialaccount" -> {
            val token = recovery.token
            check(!token.isNullOrEmpty()) {
                "Reset Password Using Mobile: Recovery code token is null/empty for type: partialaccount"
            }
            ForgotPasswordResult.Success.PartialAccountDetected(
                token = token,
                homeTerritory = recovery.homeTerritory.orEmpty()
            )
        }
        "mobile_recoverycode" ->
            ForgotPasswordResult.Success.ResetUsingMobile(recoveryCodeToken = recovery.recoveryCodeToken)
        else -> error(
            "Reset Password Using Mobile: Unsupported type returned from reset password api. Type returned is ${recovery?.type}"
        )
    }
}

fun UpdatePasswordError?.toSubmitUpdatePassword(): UpdatePasswordException {
    val errorCode = this?.data?.errors?.fieldErrors?.firstOrNull()?.code
    val error = this?.errors?.firstOrNull()
    // The first top-level error string picks the case, while errorCode comes from the first field
    // error. Example: errors ["enternewpassword"] with no field errors gives NewPasswordRequired
    // whose errorCode is "enternewpassword".
    return when (error) {
        "enternewpassword" -> {
            // Both values come from the first action's fields; if the action or a field is
            // missing, that value becomes an empty string.
            val fields = this?.actions?.getOrNull(0)?.fields
            UpdatePasswordException.NewPasswordRequired(
                errorCode = errorCode ?: error,
                enterNewPasswordId = fields?.firstOrNull { it.name == "enterNewPasswordId" }?.value.orEmpty(),
                csrfToken = fields?.firstOrNull { it.name == "_csrf" }?.value.orEmpty()
            )
        }
        "tokenexpired.response" -> UpdatePasswordException.Rejected(error)
        "pageexpired.response" -> UpdatePasswordException.Unexpected(error)
        else -> if (!errorCode.isNullOrBlank()) {
            // An unknown or null error with a non-blank field code reports that code; otherwise
            // the fallback wraps this error as cause.
            UpdatePasswordException.Generic(errorCode)
        } else {
            UpdatePasswordException.Wrapped(
                cause = Throwable("SubmitUpdatePassword: no error code found", this),
                errorCode = "updatepassword.generic"
            )
        }
    }
}

/**
 * Only tokenexpired.response as the first responseClass entry maps to Rejected; anything else,
 * including a null receiver, is wrapped with updatepassword.generic and this error as cause.
 */
internal fun UpdatePasswordFormErrorDto?.toUpdatePasswordError(): UpdatePasswordException = when(val errorCode = this?.responseClass?.firstOrNull()) {
    "tokenexpired.response" -> UpdatePasswordException.Rejected(errorCode)
    else -> UpdatePasswordException.Wrapped(
        cause = Throwable("GetUpdatePassword: Unsupported Error Found: $errorCode", this),
        errorCode = "updatepassword.generic"
    )
}
