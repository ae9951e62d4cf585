/*
 * Sealed authentication states, where a when can match Authenticated as one branch or each of its
 * variants.
 */
package app.profile2

sealed interface AuthState {

    /**
     * hbaSignedOut is false unless set.
     */
    data class Unauthenticated(val hbaSignedOut: Boolean = false) : AuthState

    sealed interface Authenticated : AuthState {
        data object HbaAuthenticated : Authenticated
        data object HbaReAuthenticated : Authenticated
        data object HbaAuthenticatedWithTtl : Authenticated
        data object UserAuthenticated : Authenticated
    }
}
