/*
 * Hides an ad overlay by passing the params id to the repository and returning whatever that call
 * returns.
 */
package overlay.ad

import com.dortano.player.legacy.repository.AdOverlayViewRepository

class AdOverlayHideAction(
    private val adOverlayViewRepository: AdOverlayViewRepository,
) : AdOverlayAction {

    override operator fun invoke(params: AdOverlayAction.Params) = adOverlayViewRepository.hideAdOverlay(params.id)
}
