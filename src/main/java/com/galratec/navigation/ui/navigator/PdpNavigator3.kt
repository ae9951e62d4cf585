/*
 * Routes each PDP action to one navigation effect. Closing finishes the hosting activity and the
 * playlist case pushes a player route itself. The other cases hand their payload to injected
 * callable objects, invoked with function-call syntax.
 */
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

internal class PdpNavigator3(
    private val activity: Activity,
    private val fragment: Fragment,
    private val openPdpScreenViaPdp: OpenPdpScreenViaPdp,
    private val openUpsellPaywallScreenViaPdp: OpenUpsellPaywallScreenViaPdp,
    private val openPlayerScreenWithPlaybackSource: OpenPlayerScreenWithPlaybackSource,
    private val openChannelsFromPdp: OpenChannelsFromPdp,
) : NavigationHandler<PdpAction> {

    override suspend fun handleNavigation(navigationIntent: PdpAction) {
        // The playlist branch calls findNavController without an androidx import, so it resolves
        // to this package's extension and navigates on the outermost NavHostFragment's controller.
        // The action's atomId becomes the route's playlistId.
        when (navigationIntent) {
            // Ends the whole activity, not just this screen, letting any exit shared-element
            // transition run first.
            PdpAction.Close -> activity.finishAfterTransition()
            is PdpAction.OpenPdp -> openPdpScreenViaPdp(navigationIntent.tile)
            is PdpAction.OpenUpsellPaywall -> openUpsellPaywallScreenViaPdp(
                navigationIntent.assetId,
                navigationIntent.requiredContentSegments,
                navigationIntent.requiredAccountSegments
            )
            is PdpAction.OpenPlayer -> openPlayerScreenWithPlaybackSource(
                navigationIntent.playbackSource
            )

            is PdpAction.OpenPlaylist -> fragment.findNavController().navigate(
                route = PlayerActivityRoute(playlistId = navigationIntent.atomId)
            )

            is PdpAction.OpenChannel -> openChannelsFromPdp(navigationIntent.serviceKey)
        }
    }
}
