package app.playback

import com.dortano.player.ui.ViewId

/**
 * Provides the [ViewId] of a view.
 */
interface ViewIdProvider {

    /**
     * Inherited by PlayerControllerHolder, so every holder exposes its view's id.
     */
    val viewId: ViewId
}
