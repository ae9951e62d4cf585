/*
 * Pushes countdown disclaimer state into the optional view and passes its markdown percentages on
 * to the optional QuaviTia player.
 */
package player.ads.ui

import com.dortano.player.ui.quavitia.QuaviTiaWithAds
import com.dortano.ui.playbackcomponents.addisclaimer.AdCountDownDisclaimerComposeView
import com.dortano.ui.playbackcomponents.addisclaimer.AdCountDownDisclaimerState

class AdCountdownPresenter(
    private val quaviTia: QuaviTiaWithAds?,
    private val adBreakCountdownView: AdCountDownDisclaimerComposeView?
) {

    fun bindState(state: AdCountDownDisclaimerState?) {
        // A null state is ignored, so the view and player keep their previous values.
        state?.let {
            adBreakCountdownView?.state = it
            quaviTia?.markdownsPercentagesList = it.markdownsPercentagesList
        }
    }
}
