/*
 * Reports whether a playback asset event is present in navigation state and not yet handled.
 */
package pdp.area

import com.dortano.legacy.monolith.pdp.viewmodel.PdpNavigationState

class PdpPrimarySectionChecker {

    fun isPrimarySectionPending(pdpNavigationState: PdpNavigationState): Boolean = pdpNavigationState.run {
        playbackAsset != null && !playbackAsset.hasBeenHandled()
    }
}
