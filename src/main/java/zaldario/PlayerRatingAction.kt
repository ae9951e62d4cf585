/*
 * Content rating action that, when invoked, resets the player content rating handler's countdown.
 */
package zaldario

import com.dortano.feature.contentratings.handler.PlayerContentRatingHandler

class PlayerRatingAction(
    private val playerContentRatingHandler: PlayerContentRatingHandler,
) : ContentRatingAction {

    fun handleRating() {
        playerContentRatingHandler.resetCountDown()
    }

    override fun invoke() {
        handleRating()
    }
}
