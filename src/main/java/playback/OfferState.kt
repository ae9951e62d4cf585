/*
 * Models offer setup as initializing, needing location permission, or ready with a flag.
 */
package playback

sealed interface OfferState {
    data object Initializing : OfferState
    data object RequiresLocationPermission : OfferState
    data class Ready(val ignoreLocationCheckOnPlaybackOffer: Boolean) : OfferState
}
