/*
 * Exception carrying an AuthState.Failure, letting a failure state travel as a throw.
 */
package app.login

class LoginException(val error: AuthState.Failure) : Exception()
