package com.galratec.navigation.ui.navigator

import com.galratec.navigation.ui.navigator.common.OpenPlayerWithVideoMetaData
import com.galratec.navigation.ui.navigator.common.OpenTemplatePaywallScreen
import com.galratec.navigation.ui.navigator.common.OpenUpsell
import com.dortano.legacy.monolith.pdp.PdpListNavigation
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.ui.arch.NavigationHandler

/**
 * The PDP episode list's navigator (PdpListFragment's NavigationHandler<PdpListNavigation>, in no
 * file; written from the intents the list sends): an episode the plan does not cover opens the
 * upsell plan picker, one behind a paywall the template paywall for its content segments, a
 * playable one the player (as from the PDP episode list); the season selector is the list's own
 * picker, which it shows on the same state's showSeasonSelector, so it navigates nowhere.
 */
internal class PdpListNavigator(
    private val openUpsell: OpenUpsell,
    private val openTemplatePaywallScreen: OpenTemplatePaywallScreen,
    private val openPlayerWithVideoMetaData: OpenPlayerWithVideoMetaData,
) : NavigationHandler<PdpListNavigation> {

    override suspend fun handleNavigation(navigationIntent: PdpListNavigation) {
        when (navigationIntent) {
            is PdpListNavigation.UpsellParams -> openUpsell(navigationIntent.params)
            is PdpListNavigation.PaywallParams ->
                openTemplatePaywallScreen(navigationIntent.params.requiredContentSegments.orEmpty())
            is PdpListNavigation.PlaybackParams ->
                openPlayerWithVideoMetaData(navigationIntent.videoMetadata, PlaybackOrigin.PdpEpisodeList)
            PdpListNavigation.OpenSeasonSelector -> Unit
        }
    }
}
