/*
 * Successful AuthResult; toString labels it Success instead of AuthSuccess.
 */
package app.login

data class AuthSuccess(val authenticated: Boolean) : AuthResult {
    override fun toString(): String = "Success(authenticated=$authenticated)"
}
