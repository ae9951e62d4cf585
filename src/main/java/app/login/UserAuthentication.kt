/*
 * AuthState holding whether the user is authenticated; equality compares that flag.
 */
package app.login

data class UserAuthentication(val authenticated: Boolean) : AuthState
