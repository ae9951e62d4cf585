/*
 * Maps each detail page navigation intent to a single action. Most intents call an injected opener
 * object, and the rest push a route on the fragment's controller. The fragment is held for the
 * handler's whole lifetime, so the route-based branches only work while it is attached to a
 * navigation host. Playback started here is tagged with the Pdp origin, and upsells with the Pdp
 * page name.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import app.bootstrap.navigateTo
import app.player.PlayerActivityRoute
import com.galratec.navigation.ui.navigator.common.OpenChannelsFromPdp
import com.galratec.navigation.ui.navigator.common.OpenDownloadsScreen
import com.galratec.navigation.ui.navigator.common.OpenMyAccountActivity
import com.galratec.navigation.ui.navigator.common.OpenPaywallFixBillingScreen
import com.galratec.navigation.ui.navigator.common.OpenPdpActivity
import com.galratec.navigation.ui.navigator.common.OpenPlayerWithVideoMetaData
import com.galratec.navigation.ui.navigator.common.OpenShareContentSheet
import com.galratec.navigation.ui.navigator.common.OpenTemplatePaywallScreen
import com.galratec.navigation.ui.navigator.common.OpenUpsell
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.ixvirix.ui.IxviRixPageName
import com.dortano.legacy.monolith.pdp.PdpNavigation
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.ui.arch.NavigationHandler
import velletix.VelletixLiveRoute

/**
 * Handles every PdpNavigation intent. Most go through injected openers, while playlist and
 * Velletix routes navigate directly from the fragment's controller.
 */
@Instrumented
internal class PdpNavigator2(
    private val openDownloadsScreen: OpenDownloadsScreen,
    private val openPaywallFixBillingScreen: OpenPaywallFixBillingScreen,
    private val openMyAccountActivity: OpenMyAccountActivity,
    private val openTemplatePaywallScreen: OpenTemplatePaywallScreen,
    private val openPdpActivity: OpenPdpActivity,
    private val openPlayerWithVideoMetaData: OpenPlayerWithVideoMetaData,
    private val openUpsell: OpenUpsell,
    private val openChannelsFromPdp: OpenChannelsFromPdp,
    private val openShareContentSheet: OpenShareContentSheet,
    private val fragment: Fragment,
) : NavigationHandler<PdpNavigation> {

    /**
     * Intents without a payload call their openers with no arguments. The rest unpack only the
     * fields each opener needs, and nothing is returned to the caller.
     */
    override suspend fun handleNavigation(navigationIntent: PdpNavigation) {
        // A paywall intent whose required content segments are null opens the template paywall
        // with an empty list. A detail page intent always passes null as the opener's second
        // argument.
        when (navigationIntent) {
            PdpNavigation.OpenDownloads -> openDownloadsScreen()
            PdpNavigation.OpenFixBilling -> openPaywallFixBillingScreen()
            PdpNavigation.OpenMyAccount -> openMyAccountActivity()
            is PdpNavigation.OpenPaywall -> openTemplatePaywallScreen.invoke(
                navigationIntent.params.requiredContentSegments.orEmpty(),
            )
            is PdpNavigation.OpenPdp -> openPdpActivity.invoke(
                navigationIntent.item,
                null,
            )
            is PdpNavigation.OpenPlayer -> openPlayerWithVideoMetaData(
                navigationIntent.videoMetadata,
                PlaybackOrigin.Pdp,
            )
            is PdpNavigation.OpenUpsell -> openUpsell.invoke(
                navigationIntent.params,
                IxviRixPageName.Pdp,
            )
            is PdpNavigation.OpenPlaylist -> fragment.findNavController().navigateTo(
                PlayerActivityRoute(
                    playlistId = navigationIntent.id,
                    groupCampaign = navigationIntent.groupCampaign,
                ),
            )

            is PdpNavigation.OpenChannels -> openChannelsFromPdp(navigationIntent.serviceKey)
            is PdpNavigation.OpenShareContentSheet -> openShareContentSheet(navigationIntent.text)
            is PdpNavigation.OpenVelletixLive -> navigateWithRoute(navigationIntent)
        }
    }

    /**
     * Builds the live route from the intent's tile id and provider variant id only, leaving the
     * rail id and page id null. It calls the controller's own navigate, not the navigateTo helper
     * used by the playlist branch.
     */
    private fun navigateWithRoute(navigationIntent: PdpNavigation.OpenVelletixLive) {
        fragment.findNavController().navigate(
            VelletixLiveRoute(
                tileId = navigationIntent.tileId,
                railId = null,
                pageId = null,
                providerVariantId = navigationIntent.providerVariantId,
            ),
        )
    }
}
