package app.scrim

import android.view.View
import ui.animation2.fadeIn as fadeInView
import ui.animation2.fadeOut as fadeOutView

/**
 * Controls the show/hide animation for the scrim
 *
 * Controls the fade in & fade out animation for the scrim based on a scrim event
 * Requires the Scrim view, to which the animation is applied
 */
class ScrimController(private val blackScrim: View) {

    /**
     * Depending on the [ScrimEvent] argument passed in, it will apply the appropriate animation
     * to the Scrim view
     */
    fun handleEvent(event: ScrimEvent) {
        // The when is exhaustive over the sealed class, so adding a new ScrimEvent subtype forces
        // a branch here.
        when (event) {
            ScrimEvent.Show -> blackScrim.fadeInView(FADE_DURATION_MS)
            ScrimEvent.Hide -> blackScrim.fadeOutView(FADE_DURATION_MS)
        }
    }

    companion object {
        /**
         * Shared by fade in and fade out so both directions take the same 300 ms.
         */
        private const val FADE_DURATION_MS = 300L
    }
}
