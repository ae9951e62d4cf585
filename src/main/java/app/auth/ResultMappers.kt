package app.auth

import auth.model.AuthStep
import auth.signin.dto.SignInFlexResponse
import auth.signin.dto.FlexFormErrorDto

/**
 * Redirect markers are checked in order, so "redirect" wins over the password and success markers
 * when several are present.
 */
fun SignInFlexResponse.toRedirectResult(): AuthStep = when {
    (redirect.any { it == "redirect" }) ->
        when {
            properties?.type == "signin" -> AuthStep.SignInStep
            properties?.type == "signup" -> AuthStep.SignUpStep
            else -> AuthStep.NoneStep
        }
    (redirect.any { it == "signinNoPassword.response" }) ->
        AuthStep.SetUpPasswordStep
    (redirect.any { it == "success" }) &&
            properties?.data?.type == "partialaccount" -> {
        // A missing token becomes an empty recovery code rather than failing.
        val recoveryCode = properties?.data?.token ?: ""
        AuthStep.PartialAccountOtpStep(recoveryCode)
    }
    else -> AuthStep.NoneStep
}

fun FlexFormErrorDto.toTerritoryResult(): AuthStep? = when {
    // Only an invalid territory maps to a step; null lets callers handle other errors themselves.
    properties?.type == "invalid.territory" -> AuthStep.InvalidTerritoryStep
    else -> null
}
