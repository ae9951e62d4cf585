package overlayusecases

import app.ads.overlay.AdOverlayState
import com.dortano.player.legacy.repository.AdOverlayViewRepository
import javax.inject.Inject

/**
 * Hands a screen's views that lie over the video (its controls) to the ad overlay store, which
 * reports them to the ad SDK as friendly obstructions.
 */
class SetAdOverlayViewListUseCase @Inject constructor(
    private val adOverlayViewRepository: AdOverlayViewRepository,
) {
    operator fun invoke(params: SetFragmentState) {
        adOverlayViewRepository.setOverlays(params.state)
    }

    /** The views of a fragment's own controls. */
    data class SetFragmentState(val state: AdOverlayState.Fragment)
}
