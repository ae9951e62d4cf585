package com.galratec.navigation.ui.navigator

import android.app.Activity
import androidx.fragment.app.Fragment
import app.player.PlayerActivityRoute
import com.galratec.navigation.ui.navigator.common.OpenChannelsFromPdp
import com.galratec.navigation.ui.navigator.common.OpenPdpScreenViaPdp
import com.galratec.navigation.ui.navigator.common.OpenPlayerScreenWithPlaybackSource
import com.galratec.navigation.ui.navigator.common.OpenUpsellPaywallScreenViaPdp
import com.dortano.feature.pdp.ui.presentation.PdpAction
import com.dortano.ui.arch.NavigationHandler

class PdpNavigator(
    private val activity: Activity,
    private val fragment: Fragment,
    private val openPdpScreenViaPdp: OpenPdpScreenViaPdp,
    private val openUpsellPaywallScreenViaPdp: OpenUpsellPaywallScreenViaPdp,
    private val openPlayerScreenWithPlaybackSource: OpenPlayerScreenWithPlaybackSource,
    private val openChannelsFromPdp: OpenChannelsFromPdp,
) : NavigationHandler<PdpAction> {

    override suspend fun handleNavigation(navigationIntent: PdpAction) {
        when (navigationIntent) {
            // This finishes the whole activity, so the PDP closes with its exit transition rather
            // than by popping a fragment.
            PdpAction.CloseAction -> activity.finishAfterTransition()
            is PdpAction.OpenPdpAction -> openPdpScreenViaPdp(navigationIntent.tile)
            is PdpAction.OpenUpsellPaywallAction -> openUpsellPaywallScreenViaPdp.openUpsellPaywall(
                navigationIntent.assetId,
                navigationIntent.requiredContentSegments,
                navigationIntent.requiredAccountSegments
            )
            is PdpAction.OpenPlayerAction -> openPlayerScreenWithPlaybackSource.openPlayerScreen(
                navigationIntent.playbackSource
            )

            is PdpAction.OpenPlaylistAction -> fragment.findNavController().navigate(
                route = PlayerActivityRoute(atomId = navigationIntent.atomId)
            )

            is PdpAction.OpenChannelAction -> openChannelsFromPdp.openChannels(navigationIntent.serviceKey)
        }
    }
}
