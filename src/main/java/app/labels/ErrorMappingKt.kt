/*
 * Maps each auth failure type to a string code for logging. A non-blank errorCode carried by the
 * failure is used as is, and otherwise each subtype falls back to its own fixed key.
 */
package app.labels

import app.account.password.ForgotPasswordResult
import app.account.password.UpdatePasswordException
import app.signup.SignUpError
import auth.signin.SignInFailure
import com.dortano.core.common.extensions.isNotNullOrBlank

fun ForgotPasswordResult.Error.logErrorCode(): String =
    errorCode.takeIf { it.isNotNullOrBlank() } ?: "forgotpassword.default.failure"

/**
 * Each when has no else branch, so adding a subtype stops compilation until it is given its own
 * fallback key.
 */
fun UpdatePasswordException.logErrorCode(): String = when (this) {
    is UpdatePasswordException.Wrapped ->
        errorCode.takeIf { it.isNotNullOrBlank() } ?: "updatepassword.default.failure"
    is UpdatePasswordException.Rejected ->
        errorCode.takeIf { it.isNotNullOrBlank() } ?: "updatepassword.token.expired"
    is UpdatePasswordException.Generic ->
        errorCode.takeIf { it.isNotNullOrBlank() } ?: "updatepassword.form.input.error"
    is UpdatePasswordException.NewPasswordRequired ->
        errorCode.takeIf { it.isNotNullOrBlank() } ?: "updatepassword.newpassword.error"
    is UpdatePasswordException.Unexpected ->
        errorCode.takeIf { it.isNotNullOrBlank() } ?: "updatepassword.page.expired"
}

/**
 * GenericFailure always logs the fixed key, whatever code it may carry.
 */
fun SignInFailure.logErrorCode(): String = when (this) {
    is SignInFailure.CaptchaFailure ->
        errorCode.takeIf { it.isNotNullOrBlank() } ?: "signin.captcha.failure"
    is SignInFailure.FailedToSignIn ->
        errorCode.takeIf { it.isNotNullOrBlank() } ?: "signin.default.failure"
    is SignInFailure.GenericFailure -> "signin.generic.failure"
}

/**
 * As with sign-in, Generic ignores any error code and always returns "signup.generic.failure".
 */
fun SignUpError.logErrorCode(): String = when (this) {
    is SignUpError.CaptchaFailure ->
        errorCode.takeIf { it.isNotNullOrBlank() } ?: "signup.captcha.failure"
    is SignUpError.CaptchaRequired ->
        errorCode.takeIf { it.isNotNullOrBlank() } ?: "signup.captcha.required"
    is SignUpError.FailedToSignUp ->
        errorCode.takeIf { it.isNotNullOrBlank() } ?: "signup.default.failure"
    is SignUpError.Generic -> "signup.generic.failure"
}
