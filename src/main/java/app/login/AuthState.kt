/*
 * Sealed authentication state; Success and UserAuthentication implement it alongside Failure,
 * whose throwable is nullable because AppSettingsNotFound passes null.
 */
package app.login

sealed interface AuthState {
    sealed class Failure(open val throwable: Throwable?) : AuthState {
        data class InvalidAuthenticationToken(override val throwable: Throwable) : Failure(throwable)
        /**
         * The constructor is protected in a final class, so only code inside this class can create
         * an instance; isNetworkConnected starts false.
         */
        class AppSettingsNotFound protected constructor() : Failure(null) {
            var isNetworkConnected = false
                private set

            /**
             * Equality and hashCode use only isNetworkConnected, so any two instances with the
             * same flag compare equal.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is AppSettingsNotFound) return false
                return isNetworkConnected == other.isNetworkConnected
            }

            override fun hashCode(): Int = isNetworkConnected.hashCode()

            override fun toString(): String = "AppSettingsNotFound(isNetworkConnected=$isNetworkConnected)"
        }
        /**
         * These two are singletons, so each holds one Throwable created once with a fixed message.
         */
        data object ForceUpdate : Failure(Throwable("Force update needed"))
        data object UnsupportedDevice : Failure(Throwable("Unsupported device"))
        data class LocalisationFailure(override val throwable: Throwable, val isNetworkConnected: Boolean) : Failure(throwable)

        data class LocalisationError(override val throwable: Throwable) : Failure(throwable)
        data class GeneralError(override val throwable: Throwable) : Failure(throwable)
        data class UserAuthenticationError(override val throwable: Throwable) : Failure(throwable)
    }
}
