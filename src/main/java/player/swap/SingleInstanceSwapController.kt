/*
 * Hands one video view, the subtitle holder and the volume from the active player to the next
 * player, then plays the next player.
 */
package player.swap

import player.PlayerViews
import player.core.Player

/**
 * Swapping controller for single player instances that expect to hold the same playerView.
 */
class SingleInstanceSwapController(
    videoViewProvider: PlayerViews,
    activePlayer: Player
) : BasePlayerSwapController(activePlayer) {

    /**
     * The base-class methods read this property, so the assignment in swapPlayer redirects them to
     * the new player.
     */
    override var activePlayer: Player = activePlayer

    init {
        this.activePlayer.setVideoView(videoViewProvider.subtitleView)
    }

    override fun swapPlayer(nextPlayer: Player) {
        if (isActivePlayer(nextPlayer)) {
            throw IllegalArgumentException("PlayerSwapController must swap to a different player than what is currently set.")
        }
        activePlayer.pause()

        // The view is captured before stop so it can be handed to nextPlayer; the !! throws if the
        // active player has no view.
        val playerView = activePlayer.getVideoView()!!
        activePlayer.stop()

        val oldSubtitle = activePlayer.getSubtitleViewHolder()
        activePlayer.removeSubtitleViewHolder(oldSubtitle)
        oldSubtitle?.clearCues()
        nextPlayer.setSubtitleViewHolder(oldSubtitle)

        // The outgoing player is muted, and its earlier volume is carried over to nextPlayer.
        val volume = activePlayer.getVolume()
        activePlayer.setVolume(0f)

        nextPlayer.setVideoView(playerView)

        nextPlayer.setVolume(volume)
        nextPlayer.setPlayWhenReady(true)
        activePlayer = nextPlayer
        activePlayer.play()
    }
}
