/*
 * Sealed family of Throwable subclasses, so each case can be thrown or matched exhaustively; only
 * WrappedException carries a cause.
 */
package auth.verify

sealed class ContentAvailability : Throwable() {

    class Pending : ContentAvailability()
    class WrappedException(override val cause: Throwable?) : ContentAvailability()
    class Scheduled : ContentAvailability()
    class Expired : ContentAvailability()
    class Available : ContentAvailability()
    class Geoblocked : ContentAvailability()
    class Unavailable : ContentAvailability()
}
