/*
 * Exposes a player view that can be attached to a container and released.
 */
package com.dortano.player.ui.main.view

interface PlayerViewContract {

    val playerView: PlayerView

    fun attachContainer(container: PlayerViewContainer)

    fun release()
}
