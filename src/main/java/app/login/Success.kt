/*
 * Singleton AuthState with no data, so every reference is one instance.
 */
package app.login

data object Success : AuthState
