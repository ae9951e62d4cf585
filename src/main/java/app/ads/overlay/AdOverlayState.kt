/*
 * Holds lists of ad overlay views, either for the player or for a fragment.
 */
package app.ads.overlay

sealed class AdOverlayState {

    data class Player(
        var playerAdOverlayViews: List<AdOverlayView>,
    ) : AdOverlayState()

    data class Fragment(
        var fragmentAdOverlayViews: List<AdOverlayView>,
    ) : AdOverlayState()
}
