/*
 * Describes why a sign-in failed, each case carrying an optional cause; the captcha case also
 * carries session data and an error code, and the generic case prints under the short label
 * Generic.
 */
package auth.signin

import auth.model.CaptchaSessionData

sealed class SignInFailure {
    abstract val exception: Throwable?

    data class FailedToSignIn(override val exception: Throwable? = null, val errorCode: String? = null) :
        SignInFailure()

    data class CaptchaFailure(
        override val exception: Throwable?,
        val captchaSession: CaptchaSessionData?,
        val errorCode: String?,
    ) : SignInFailure()

    data class GenericFailure(override val exception: Throwable? = null) : SignInFailure() {
        override fun toString(): String {
            return "Generic(exception=$exception)"
        }
    }
}
