package signin

import auth.model.Captcha
import auth.model.CaptchaSessionData

/**
 * The next step of a sign-in, read from a sign-in response: post the credentials to [PostSignIn.endpoint],
 * a token, a captcha to show, a redirect to follow, a captcha session to open, or a partial account.
 */
sealed class SignInStep {
    data class PostSignIn(val endpoint: String) : SignInStep()

    data class TokenStep(val token: String) : SignInStep()

    data class CaptchaStep(val captcha: Captcha) : SignInStep()

    data class RedirectStep(val url: String) : SignInStep()

    data class CaptchaSessionStep(val captchaSessionData: CaptchaSessionData) : SignInStep()

    data class PartialAccountStep(val token: String) : SignInStep()

    data object UnknownStep : SignInStep()
}
