/*
 * Sign-up failures as a sealed hierarchy, each with an optional cause and error code. Only
 * CaptchaRequired adds a URL.
 */
package app.signup

sealed class SignUpError {

    /**
     * Both may be null. FailedToSignUp and Generic default them to null, while the captcha cases
     * must pass both explicitly.
     */
    abstract val exception: Throwable?
    abstract val errorCode: String?

    data class CaptchaFailure internal constructor(
        override val exception: Throwable?,
        override val errorCode: String?
    ) : SignUpError()

    data class CaptchaRequired internal constructor(
        override val exception: Throwable?,
        override val errorCode: String?,
        val url: String?
    ) : SignUpError()

    data class FailedToSignUp internal constructor(
        override val exception: Throwable? = null,
        override val errorCode: String? = null
    ) : SignUpError()

    data class Generic internal constructor(
        override val exception: Throwable? = null,
        override val errorCode: String? = null
    ) : SignUpError()
}
