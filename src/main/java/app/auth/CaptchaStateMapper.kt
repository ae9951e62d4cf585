/*
 * Converts sign-up responses and entities into sign-up outcomes or sign-up errors. toStep switches
 * on an entity's first type to build captcha, redirect or success outcomes, and any other type
 * becomes UnknownOutcome. toErrorStep takes one error code from the response data and also looks
 * up the captcha-request action URL among the response entities. The two paths share no state and
 * only reuse the private helpers.
 */
package app.auth

import app.signup.SignUpError
import app.signup.SignUpOutcome
import app.signup.dto.SignUpEntity
import app.signup.dto.SignUpResponse
import auth.model.Captcha
import com.dortano.core.common.extensions.isNotNullOrEmpty

object CaptchaStateMapper {
    /**
     * Searches for the first entity whose types contain the captcha type, then for that entity's
     * first request-captcha action.
     */
    private fun findCaptchaSessionId(response: SignUpResponse): String? {
        val captchaEntity =
            response.entities?.firstOrNull { entity ->
                entity.types?.contains(ManifestEvent.Captcha.typeName) ?: false
            }
        val action =
            captchaEntity?.actions?.firstOrNull { action ->
                action.type == CaptchaRequestType.RequestCaptcha.typeName
            }
        // The result is the action's url, and it is null when either lookup finds nothing.
        return action?.url
    }

    private fun toCaptchaStep(entity: SignUpEntity): SignUpOutcome {
        val captchaId = entity.property?.captchaId ?: ""
        // On a non-null assets list, first throws if the key is absent.
        val captchaAudio = entity.assets?.first { it.key == "captchaAudio" }?.value ?: ""
        val captchaImage = entity.assets?.first { it.key == "captchaImage" }?.value ?: ""
        return SignUpOutcome.CaptchaOutcome(
            captcha =
                Captcha(
                    audio = captchaAudio,
                    image = captchaImage,
                    id = captchaId,
                ),
        )
    }

    // Category errors are checked before field errors; blank codes are skipped.
    private fun extractErrorCode(errors: SignUpResponse.Data.Errors): String? {
        errors.categoryErrors?.firstOrNull()?.code?.takeIf { it.isNotNullOrEmpty() }?.let { return it }
        errors.fieldErrors?.firstOrNull()?.code?.takeIf { it.isNotNullOrEmpty() }?.let { return it }
        return null
    }

    fun toErrorStep(response: SignUpResponse): SignUpError {
        val dataErrors = response.data?.errors
        // Only the first category or field error code is used, through extractErrorCode.
        val errorMsg = dataErrors?.let { extractErrorCode(it) }
        val captchaSessionId = findCaptchaSessionId(response = response)
        return when (errorMsg) {
            "captcha.required" ->
                SignUpError.CaptchaRequired(
                    error = response,
                    errorMsg = "unexpected.error",
                    sessionId = captchaSessionId,
                )
            "captcha.invalid" -> SignUpError.CaptchaFailure(error = response, errorMsg = errorMsg)
            else -> {
                // Codes other than the two captcha codes, including a null code, become
                // FailedToSignUp only when the first response type is the sign-up type. Null types
                // give GenericError, and an empty list makes first() throw.
                if (response.types?.first() == ManifestEvent.SignUp.typeName) {
                    SignUpError.FailedToSignUp(response, errorMsg)
                } else {
                    SignUpError.GenericError(response, errorMsg = "unexpected.error")
                }
            }
        }
    }

    fun toStep(entity: SignUpEntity): SignUpOutcome {
        val types = entity.types
        val firstType =
            if (types == null) {
                null
            } else {
                types.first()
            }

        // A null types list reaches the else branch as UnknownOutcome.
        return when (firstType) {
            ManifestEvent.Captcha.typeName -> toCaptchaStep(entity)
            ManifestEvent.Redirect.typeName -> {
                val url = entity.property?.href ?: ""
                SignUpOutcome.RedirectOutcome(url)
            }
            ManifestEvent.Success.typeName -> {
                // A missing access token gives a SuccessOutcome with an empty string.
                val accessToken = entity.property?.accessToken ?: ""
                SignUpOutcome.SuccessOutcome(accessToken)
            }
            else -> SignUpOutcome.UnknownOutcome
        }
    }
}
