package mapper

import app.signup.SignUpError
import app.signup.SignUpOutcome
import app.signup.dto.SignUpErrorDto
import app.signup.dto.SignUpResponseDto
import auth.model.Captcha

/**
 * A sign-up step by its first class: a captcha to answer (its id, and its image and audio links),
 * a redirect to follow, or success with the new account's access token.
 */
internal fun SignUpResponseDto.toSignUpOutcome(): SignUpOutcome = when (signUpClass?.firstOrNull()) {
    "captcha" -> SignUpOutcome.CaptchaData(
        Captcha(
            captchaAudioUrl = link("captchaAudio"),
            captchaImageUrl = link("captchaImage"),
            captchaId = properties?.captchaId.orEmpty(),
        ),
    )
    "redirect" -> SignUpOutcome.Redirect(properties?.href.orEmpty())
    "success" -> SignUpOutcome.Success(properties?.accessToken.orEmpty())
    else -> SignUpOutcome.Unknown
}

private fun SignUpResponseDto.link(rel: String): String = links?.firstOrNull { rel in it.rel.orEmpty() }?.href.orEmpty()

/**
 * A refused sign-up: its error code (a category error's first, else a field error's); a required
 * captcha comes with the address to request it from, a sign-up refusal keeps its code.
 */
internal fun SignUpErrorDto.toErrorStep(): SignUpError {
    val errors = properties?.errors
    val code = errors?.categoryErrors?.firstOrNull()?.code?.takeIf { it.isNotEmpty() }
        ?: errors?.fieldErrors?.firstOrNull()?.code?.takeIf { it.isNotEmpty() }
    return when {
        code == "captcha.required" -> SignUpError.CaptchaRequired(
            exception = this,
            errorCode = code,
            url = entities?.firstOrNull { "captcha" in it.signUpClass.orEmpty() }
                ?.actions?.firstOrNull { it.type == "request-captcha" }?.href,
        )
        code == "captcha.invalid" -> SignUpError.CaptchaFailure(exception = this, errorCode = code)
        signUpClass?.firstOrNull() == "signup" -> SignUpError.FailedToSignUp(exception = this, errorCode = code)
        else -> SignUpError.Generic(exception = this, errorCode = "unexpected.error")
    }
}
