/*
 * Internal result of a sign-up attempt: an OAuth token, a redirect URL, a captcha to solve, or
 * Unknown.
 */
package app.signup

import auth.model.Captcha

internal sealed class SignUpOutcome {

    data class Success(val oauthToken: String) : SignUpOutcome()

    data class Redirect(val url: String) : SignUpOutcome()

    data class CaptchaData(val captcha: Captcha) : SignUpOutcome()

    internal data object Unknown : SignUpOutcome()
}
