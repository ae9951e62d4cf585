/*
 * Dispatches navigation intents raised from the entry point of a detail page to four injected
 * openers, one per intent type. The constructor arguments are kept in private fields under
 * navigator names. Each branch only unpacks the intent's payload before handing it on, so the
 * class holds no other state.
 */
package com.galratec.navigation.ui.navigator

import com.galratec.navigation.ui.navigator.common.OpenMyAccountActivity
import com.galratec.navigation.ui.navigator.common.OpenPlayerWithVideoMetaData
import com.galratec.navigation.ui.navigator.common.OpenTemplatePaywallScreen
import com.galratec.navigation.ui.navigator.common.OpenUpsell
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.legacy.monolith.pdp.PdpEntryNavigation
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.ui.arch.NavigationHandler

@Instrumented
class PdpEntryNavigator(
    openMyAccountActivity: OpenMyAccountActivity,
    openTemplatePaywallScreen: OpenTemplatePaywallScreen,
    openPlayerWithVideoMetaData: OpenPlayerWithVideoMetaData,
    openUpsell: OpenUpsell
) : NavigationHandler<PdpEntryNavigation> {

    private val myAccountNavigator = openMyAccountActivity
    private val templatePaywallNavigator = openTemplatePaywallScreen
    private val playerNavigator = openPlayerWithVideoMetaData
    private val upsellNavigator = openUpsell

    override suspend fun handleNavigation(navigationIntent: PdpEntryNavigation) {
        // Only OpenMyAccount has no payload. The paywall branch passes the params of the intent's
        // source rather than the intent itself, and player launches from here are tagged with the
        // PdpEpisodeList origin instead of the Pdp origin that PdpNavigator2 uses.
        when (navigationIntent) {
            PdpEntryNavigation.OpenMyAccount -> myAccountNavigator.openMyAccount()
            is PdpEntryNavigation.OpenTemplatePaywall -> templatePaywallNavigator.invoke(
                navigationIntent.source.params
            )
            is PdpEntryNavigation.OpenPlayer -> playerNavigator.openPlayer(
                navigationIntent.videoMetadata,
                PlaybackOrigin.PdpEpisodeList,
            )
            is PdpEntryNavigation.OpenUpsell -> upsellNavigator.invoke(
                navigationIntent.params,
            )
        }
    }
}
