package authmodel

import auth.signin.SignInFailure
import java.io.IOException

/**
 * The label key of a failed sign-in, as the sign-in screens derive it: network failures
 * (IOException) use the generic request key, a failure from the service its error code, and a
 * generic failure or a missing or empty code "unexpected.error".
 */
fun signInErrorKey(signInError: SignInFailure): String = when {
    signInError.exception is IOException -> "generic.request.error"
    signInError is SignInFailure.FailedToSignIn -> signInError.errorCode
    signInError is SignInFailure.CaptchaFailure -> signInError.errorCode
    else -> null
}.orEmpty().ifEmpty {
    "unexpected.error"
}
