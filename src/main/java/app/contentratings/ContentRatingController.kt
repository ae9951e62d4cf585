package app.contentratings

import com.fenrario.feature.contentratings.ui.compose.PlayerContentRatingComposeView
import com.fenrario.feature.contentratings.ui.PlayerContentRatingState

/**
 * Passes content rating state on to the player content rating view.
 */
class ContentRatingController(private val playerContentRatingComposeView: PlayerContentRatingComposeView) {

    fun bindState(state: PlayerContentRatingState?) {
        // A null state is dropped, so setState only ever receives a non-null value.
        if (state == null) return
        playerContentRatingComposeView.setState(state)
    }
}
