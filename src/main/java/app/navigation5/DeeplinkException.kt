/*
 * Defines the closed set of failures for deeplink handling, each building its message from the uri
 * or text it is given and handing that message, plus an optional cause, to Exception. Because the
 * hierarchy is sealed, a when over DeeplinkException or over the custom-deeplink subgroup can be
 * checked as exhaustive.
 */
package app.navigation5

import android.net.Uri
import com.dortano.legacy.deeplinks.models.DeeplinkOrigin

/**
 * message and cause are overridden so callers read back the same values Exception was built with.
 */
sealed class DeeplinkException(
    override val message: String,
    override val cause: Throwable? = null,
) : Exception(message, cause) {

    /**
     * Groups the custom-deeplink failures so callers can catch or match them as one sealed
     * subtype.
     */
    sealed class CustomDeeplinkException(override val message: String) : DeeplinkException(message) {
        /**
         * A null uri is interpolated as the text null, so the message is still built.
         */
        data class NotCustomDeeplinkException(
            private val uri: Uri?,
        ) : CustomDeeplinkException("Passed uri is not a custom deeplink - $uri")

        data class CustomDeeplinkDisabledException(
            private val exceptionMessage: String = "Custom deeplink is disabled"
        ) : CustomDeeplinkException(exceptionMessage)

        data class CustomDeeplinkNotProcessedException(
            private val uri: Uri?,
        ) : CustomDeeplinkException("Could not process custom deeplink - $uri")

        data class DeferredConsumedException(
            private val exceptionMessage: String = "Custom deferred deeplink is already consumed"
        ) : CustomDeeplinkException(exceptionMessage)
    }

    /**
     * With the default argument, two instances built with no arguments are equal, since data-class
     * equality includes the private message field.
     */
    data class DeeplinkServiceUnavailableException(
        private val exceptionMessage: String = "Service not available in current territory"
    ) : DeeplinkException(exceptionMessage)

    data class UserEntitlementsNotSetException(
        private val exceptionMessage: String = "EnsureUserEntitlementsAreSet failed"
    ) : DeeplinkException(exceptionMessage)

    data class NoDeeplinkDataException(private val deeplink: Uri) :
        DeeplinkException("Could not find deeplinkData for $deeplink")

    data class DeeplinkDirectionsNotFoundException(private val deeplink: Uri?) :
        DeeplinkException("No deeplink direction has been found for $deeplink")

    /**
     * deeplinkOrigin is public so a handler can read where the failed link came from, while the
     * uri appears only in the message.
     */
    data class DeeplinkAssetNotFoundException(
        private val deeplinkUri: String,
        val deeplinkOrigin: DeeplinkOrigin,
    ) : DeeplinkException("Fetch Asset failed for $deeplinkUri")

    data class DeeplinkDisabledException(
        private val deeplinkUri: String,
        private val deeplinkOrigin: DeeplinkOrigin,
    ) : DeeplinkException("Feature disabled for $deeplinkUri")

    /**
     * The wrapped exception becomes the cause, and data stays public for catchers.
     */
    data class InvalidUriException(
        private val deeplinkUri: String,
        val data: String?,
        private val exception: Throwable?,
    ) : DeeplinkException("No deeplinkData has been found for $deeplinkUri", exception)

    data class InvalidStackException(private val deeplink: Uri?) :
        DeeplinkException("Invalid stack from deeplinkData for $deeplink")

    data class NoUriException(
        private val exceptionMessage: String = "No URI has been found"
    ) : DeeplinkException(exceptionMessage)

    data class NoLongerAvailableException(
        private val deeplinkUri: String
    ) : DeeplinkException("No longer available: $deeplinkUri")

    /**
     * When exception is null, no underlying cause is attached.
     */
    data class FetchWatchlistException(private val exception: Throwable?) :
        DeeplinkException("Error fetching watchlist", exception)

    data class ProfileNotSelectedException(
        private val exceptionMessage: String = "No profile has been selected"
    ) : DeeplinkException(exceptionMessage)
}
