/*
 * Turns parsed sign-in responses and sign-in error bodies into the next sign-in step or a sign-in
 * failure. toState reads the first entry of a response's types list and hands off to a private
 * builder for that type. toStepState does the same with an error body's signInClass and produces
 * SignInFailure variants. Both share findCaptchaSession for security-check cases, and both read
 * error codes through extractErrorMessage. The object keeps no state, so its functions can be
 * called in any order.
 */
package app.auth

import auth.model.Captcha
import auth.model.CaptchaSessionData
import auth.signin.SignInFailure
import signin.SignInStep
import auth.signin.dto.SignInAction
import auth.signin.dto.SignInErrorDto
import auth.signin.dto.SignInResponse
import com.dortano.core.common.extensions.isNotNullOrEmpty

object AuthStepMapper {
    /**
     * Takes the first action whose type is "signin" or "securitycheck" and uses its href as the
     * post target. For example, actions [{type:"securitycheck", href:"/x"}] give PostSignIn("/x").
     */
    private fun toSignInState(response: SignInResponse): SignInStep {
        val submitLink =
            response.actions?.find { action ->
                listOf(ActionType.SignIn.typeName, ActionType.SecurityCheck.typeName).contains(action.type)
            }?.href

        // A missing matching action, or a null or empty href, falls through to UnknownStep.
        return if (submitLink.isNotNullOrEmpty()) {
            SignInStep.PostSignIn(submitLink)
        } else {
            SignInStep.UnknownStep
        }
    }

    private fun toCaptchaState(response: SignInResponse): SignInStep {
        val captchaId = response.property?.captchaId ?: ""
        // When assets is non-null but has no entry with this key, first throws
        // NoSuchElementException; only a null assets list yields the empty-string default.
        val captchaImageData = response.assets?.first { it.key == "captchaImage" }?.value ?: ""
        val captchaAudioData = response.assets?.first { it.key == "captchaAudio" }?.value ?: ""
        val captcha =
            Captcha(
                captchaAudioUrl = captchaAudioData,
                captchaImageUrl = captchaImageData,
                captchaId = captchaId,
            )

        return SignInStep.CaptchaStep(captcha)
    }

    private fun toSuccessState(response: SignInResponse): SignInStep {
        // The partial-account branch is chosen only when data["type"] equals "partialaccount".
        // Missing tokens in either branch become empty strings.
        val partialAccount = response.property?.data?.get("type") == "partialaccount"

        return if (partialAccount) {
            val token = response.property?.data?.get("token") ?: ""
            SignInStep.PartialAccountStep(token)
        } else {
            val accessToken = response.property?.accessToken ?: ""
            SignInStep.TokenStep(accessToken)
        }
    }

    // A captcha session exists only when the security check action carries a non-empty captchaSessionId.
    private fun findCaptchaSession(
        actions: List<SignInAction>?,
        entities: List<SignInResponse>?,
    ): CaptchaSessionData? {
        // The action is matched with EntityType's "securitycheck" string, which is the same text
        // as ActionType.SecurityCheck.
        val securityCheckAction = actions?.firstOrNull { it.type == EntityType.SecurityCheck.typeName }
        // Only each entity's first type is checked, and an entity with an empty non-null types
        // list makes first() throw. The captcha-request action is simply the first action of that
        // entity, whatever its type.
        val requestCaptchaEntity = entities?.firstOrNull { it.types?.first() == EntityType.Captcha.typeName }
        val requestCaptchaAction = requestCaptchaEntity?.actions?.firstOrNull()

        val securityCheckUrl = securityCheckAction?.href
        val requestCaptchaUrl = requestCaptchaAction?.href
        val securityCheckParam = securityCheckAction?.fields?.firstOrNull { it.name == "captchaSessionId" }
        // The field value is stringified whatever its type.
        val captchaSessionId = securityCheckParam?.value?.toString()
        // Both URLs may still be null when a session is returned, because only the session id
        // decides whether one exists.
        return captchaSessionId.takeIf { it.isNotNullOrEmpty() }?.let { sessionId ->
            CaptchaSessionData(sessionId, securityCheckUrl, requestCaptchaUrl)
        }
    }

    private fun toSecurityCheckState(response: SignInResponse): SignInStep {
        val sessionData =
            findCaptchaSession(
                actions = response.actions,
                entities = response.entities,
            )

        // The function reference builds a CaptchaSessionStep directly from the session data.
        return sessionData?.let(SignInStep::CaptchaSessionStep) ?: SignInStep.UnknownStep
    }

    /**
     * Reads only the first entry of each list and checks category errors before field errors. For
     * example, categoryErrors [{code:""}] and fieldErrors [{code:"x"}] give "x".
     */
    fun extractErrorMessage(errors: SignInErrorDto.Properties.Errors): String? {
        errors.categoryErrors?.firstOrNull()?.code?.takeIf { it.isNotNullOrEmpty() }?.let { return it }
        errors.fieldErrors?.firstOrNull()?.code?.takeIf { it.isNotNullOrEmpty() }?.let { return it }
        return null
    }

    fun toStepState(error: SignInErrorDto): SignInFailure {
        // A null signInClass yields a null firstType, which lands in GenericFailure. An empty
        // non-null list makes first() throw.
        val types = error.signInClass
        val firstType =
            if (types == null) {
                null
            } else {
                types.first()
            }
        return when (firstType) {
            EntityType.SignIn.typeName -> {
                val errorCode = error.properties?.errors?.let { extractErrorMessage(it) }
                SignInFailure.FailedToSignIn(error, errorCode)
            }
            EntityType.Error.typeName -> {
                // For "error" bodies, the code comes from properties.data.error rather than from
                // the errors lists.
                val errorCode = error.properties?.data?.error?.code
                SignInFailure.FailedToSignIn(error, errorCode)
            }
            EntityType.SecurityCheck.typeName -> {
                // The session data can be null here; a CaptchaFailure is still returned with
                // whatever code was found.
                val captchaSessionData =
                    findCaptchaSession(
                        actions = error.actions,
                        entities = error.entities,
                    )
                val errorCode = error.properties?.errors?.let { extractErrorMessage(it) }
                SignInFailure.CaptchaFailure(error, captchaSessionData, errorCode)
            }
            else -> SignInFailure.GenericFailure(exception = error)
        }
    }

    fun toState(response: SignInResponse): SignInStep {
        // Dispatch uses only the first type. Null types map to UnknownStep, while an empty list
        // makes first() throw.
        val types = response.types

        val firstType =
            if (types == null) {
                null
            } else {
                types.first()
            }

        return when (firstType) {
            EntityType.SignIn.typeName -> toSignInState(response)
            EntityType.SecurityCheck.typeName -> toSecurityCheckState(response)
            EntityType.Captcha.typeName -> toCaptchaState(response)
            EntityType.Redirect.typeName -> {
                // A redirect without an href yields RedirectStep with an empty URL.
                val url = response.property?.href ?: ""
                SignInStep.RedirectStep(url)
            }
            EntityType.Success.typeName -> toSuccessState(response)
            else -> SignInStep.UnknownStep
        }
    }
}
