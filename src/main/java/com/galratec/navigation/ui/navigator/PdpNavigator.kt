/*
 * Turns each PdpAction from a product detail screen into one navigation step. Five of the six
 * branches delegate to an injected opener for the PDP, player, upsell, paywall or channels.
 * Playlists instead go through the hosting fragment's NavController to a player activity route.
 * The class keeps no state, and each call handles one action.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.bootstrap.navigateTo
import com.galratec.navigation.ui.navigator.common.OpenChannelsFromPdp
import com.galratec.navigation.ui.navigator.common.OpenPdpActivity
import com.galratec.navigation.ui.navigator.common.OpenPlayerWithVideoMetaData
import com.galratec.navigation.ui.navigator.common.OpenTemplatePaywallScreen
import com.galratec.navigation.ui.navigator.common.OpenUpsell
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.legacy.monolith.pdp.PdpAction
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.ui.arch.NavigationHandler
import app.player.PlayerActivityRoute

@Instrumented
internal class PdpNavigator(
    private val openPdpActivity: OpenPdpActivity,
    private val openPlayerWithVideoMetaData: OpenPlayerWithVideoMetaData,
    private val openUpsell: OpenUpsell,
    private val openTemplatePaywallScreen: OpenTemplatePaywallScreen,
    private val openChannelsFromPdp: OpenChannelsFromPdp,
    private val fragment: Fragment,
) : NavigationHandler<PdpAction> {

    override suspend fun handleNavigation(navigationIntent: PdpAction) {
        // Each branch reads only the fields of its own action subtype. For OpenPaywall, a missing
        // segment list is replaced by an empty one before the paywall opener sees it.
        when (navigationIntent) {
            is PdpAction.OpenPdp -> {
                // Only the item is forwarded; the second argument is always null from this screen.
                openPdpActivity.invoke(
                    navigationIntent.item,
                    null,
                )
            }

            is PdpAction.OpenPlayer -> openPlayerWithVideoMetaData(
                videoMetaData = navigationIntent.videoMetadata,
                playbackOrigin = PlaybackOrigin.Collection2(collectionName = navigationIntent.collectionName),
            )

            is PdpAction.OpenPlaylist -> {
                // Playlists bypass the injected openers and use the fragment's own NavController,
                // so this branch needs the fragment to be hosted in a navigation host.
                fragment.findNavController().navigateTo(
                    PlayerActivityRoute(
                        playlistId = navigationIntent.id,
                        groupCampaign = navigationIntent.groupCampaign,
                    ),
                )
            }

            is PdpAction.OpenUpsell -> openUpsell.invoke(navigationIntent.params)

            is PdpAction.OpenPaywall -> openTemplatePaywallScreen.invoke(navigationIntent.params.requiredContentSegments.orEmpty())

            is PdpAction.OpenChannels -> openChannelsFromPdp(navigationIntent.serviceKey)
        }
    }
}
