/*
 * Sealed result of an authentication attempt: either AuthSuccess or one of the Failure cases, so a
 * `when` over AuthResult must cover both.
 */
package app.login

sealed interface AuthResult {
    /**
     * Each subclass overrides throwable and passes that same value up, so the base and the
     * subclass report one Throwable.
     */
    sealed class Failure(open val throwable: Throwable) : AuthResult {
        data class InvalidAuthenticationToken(override val throwable: Throwable) : Failure(throwable)
        data class UnavailableNetworkForCriticalResource(override val throwable: Throwable) : Failure(throwable)
        data class ForceUpdate(override val throwable: Throwable) : Failure(throwable)
        data class UnsupportedDevice(override val throwable: Throwable) : Failure(throwable)
        data class LocalisationFailure(override val throwable: Throwable) : Failure(throwable)
        data class GeneralError(override val throwable: Throwable) : Failure(throwable)
    }
}
