/*
 * Maps sign-in responses and form errors to the next AuthStep from redirect markers and type
 * strings.
 */
package app.auth

import auth.model.AuthStep
import auth.signin.dto.SignInFlexResponse
import auth.signin.dto.FlexFormErrorDto

/**
 * Branches are checked in order, so a redirect marker wins over the others. A success marker
 * counts only for partialaccount data, and a missing token becomes an empty recovery code.
 */
fun SignInFlexResponse.toRedirectResult(): AuthStep = when {
    (redirect.any { it == "redirect" }) ->
        when {
            properties?.type == "signin" -> AuthStep.SignIn
            properties?.type == "signup" -> AuthStep.SignUp
            else -> AuthStep.None
        }
    (redirect.any { it == "signinNoPassword.response" }) ->
        AuthStep.SetUpPassword
    (redirect.any { it == "success" }) &&
            properties?.data?.type == "partialaccount" -> {
        val recoveryCode = properties?.data?.token ?: ""
        AuthStep.PartialAccountOtp(recoveryCode)
    }
    else -> AuthStep.None
}

/**
 * Any type other than invalid.territory gives null.
 */
fun FlexFormErrorDto.toTerritoryResult(): AuthStep? = when {
    properties?.type == "invalid.territory" -> AuthStep.InvalidTerritory
    else -> null
}
