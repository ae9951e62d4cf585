/*
 * Reports whether any of six navigation events, such as playback, upsell, paywall or downloads, is
 * present and still unhandled; null entries count as done.
 */
package pdp.area

import com.dortano.legacy.monolith.pdp.viewmodel.PdpNavigationState

class PdpSectionStateChecker {

    fun hasIncompleteSection(state: PdpNavigationState): Boolean = listOf(
        state.playbackAsset,
        state.playlistAsset,
        state.navigateToUpsell,
        state.navigateToPaywall,
        state.pdpAsset,
        state.navigateToDownloadsTab,
    )
        .any { it != null && !it.hasBeenHandled() }
}
