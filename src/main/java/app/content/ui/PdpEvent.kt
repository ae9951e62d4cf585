package app.content.ui

import collections.cta.CollectionsCtaSetUiModel.Type as Type2
import app.playback.ViewIdProvider
import app.tiles3.TrackableItem
import com.dortano.ui.arch.UiEvent

sealed interface PdpEvent : UiEvent {
    /**
     * User clicked on a CTA button.
     * @param type specified type of the CTA button.
     */
    data class OnCtaClick(val type: Type2) : PdpEvent

    /**
     * User clicked on a tile.
     * @param tileId tile's identifier.
     */
    data class OnTileClick(val tileId: TrackableItem.Id, val location: TileLocation) : PdpEvent {

        /**
         * Tells which list on the page held the clicked tile.
         */
        enum class TileLocation {
            Episodes,
            Recommendations,
            Collections
        }
    }

    sealed class PlayerEvent : PdpEvent {
        /**
         * Carries the view id provider so the player can bind to the attached surface.
         */
        data class OnSurfaceAttach(val playerControllerHolder: ViewIdProvider) : PlayerEvent()

        /**
         * Surface has been detached from the view.
         */
        data object OnSurfaceDetach : PlayerEvent()

        /**
         * These are objects, so repeated events compare equal.
         */
        data object OnRestart : PlayerEvent()
        data object OnMuteToggle : PlayerEvent()
        data object OnPlayPauseToggle : PlayerEvent()

        /**
         * Reports whether the player view is visible or hidden on screen.
         */
        sealed class Visibility : PlayerEvent() {
            data object Visible : Visibility()
            data object Hidden : Visibility()
        }
    }

    /**
     * Close button has been pressed on PDP page.
     */
    data object OnPdpClose : PdpEvent
}
