/*
 * Forwards play, volume and position calls to whichever player is active; subclasses change that
 * player in swapPlayer.
 */
package player.swap

import player.core.Player

abstract class BasePlayerSwapController(activePlayer: Player) {

    protected open var activePlayer: Player = activePlayer

    /**
     * Compares by reference, so an equal but distinct player instance is not the active one.
     */
    fun isActivePlayer(comparedPlayer: Player): Boolean {
        return activePlayer === comparedPlayer
    }

    fun setPlayWhenReady(value: Boolean) = activePlayer.setPlayWhenReady(value)

    fun getVolume(): Float = activePlayer.getVolume()

    fun setVolume(value: Float) = activePlayer.setVolume(value)

    fun isPlaying(): Boolean = activePlayer.isPlaying()

    fun getPosition(): Int = activePlayer.getPosition()

    abstract fun swapPlayer(nextPlayer: Player)
}
