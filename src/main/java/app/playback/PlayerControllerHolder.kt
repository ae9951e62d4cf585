package app.playback

import com.sky.core.player.sdk.playerController.PlayerController

/**
 * Holds the SDK setup of a view:
 * - [viewId]
 * - [PlayerController]
 */
interface PlayerControllerHolder : ViewIdProvider {

    /**
     * Implementations pair this controller with the view named by viewId.
     */
    val playerController: PlayerController
}
