/*
 * Lists the authentication steps; only PartialAccountOtp carries data, a flex sign-in token.
 */
package auth.model

sealed interface AuthStep {
    data object SetUpPassword : AuthStep
    data object SignIn : AuthStep
    data object SignUp : AuthStep
    data object InvalidTerritory : AuthStep
    data object None : AuthStep
    data class PartialAccountOtp(
        val flexSignInToken: String
    ) : AuthStep
}
