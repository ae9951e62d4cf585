/*
 * Sign-in outcomes are success, a partial account holding a token, or a demand for a captcha; the
 * two singletons print as Success and Captcha.
 */
package auth.signin

sealed class SignInState {
    data object SignInSuccess : SignInState() {
        override fun toString(): String {
            return "Success"
        }
    }

    data class PartialAccount(val token: String) : SignInState()

    data object CaptchaRequired : SignInState() {
        override fun toString(): String {
            return "Captcha"
        }
    }
}
