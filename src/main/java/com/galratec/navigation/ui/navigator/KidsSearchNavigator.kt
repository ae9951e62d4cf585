/*
 * Unwraps the kids search tile-destination intent and sends its tile to the player, paywall or
 * detail-screen opener, tagging playback as coming from search.
 */
package com.galratec.navigation.ui.navigator

import com.galratec.navigation.ui.navigator.common.OpenPaywallScreenViaUniqueModel
import com.galratec.navigation.ui.navigator.common.OpenPdpScreenViaUniqueModel
import com.galratec.navigation.ui.navigator.common.OpenPlayerScreenViaUniqueModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.search.ui.screens.kidssearch.KidsSearchTileDestination
import com.dortano.feature.search.ui.screens.kidssearch.KidsSearchNavigationIntent
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.ui.arch.NavigationHandler

@Instrumented
internal class KidsSearchNavigator(
    private val openPdpScreen: OpenPdpScreenViaUniqueModel,
    private val openPaywallScreen: OpenPaywallScreenViaUniqueModel,
    private val openPlayerScreen: OpenPlayerScreenViaUniqueModel
) : NavigationHandler<KidsSearchNavigationIntent> {

    /**
     * Suspends while the chosen opener runs.
     */
    override suspend fun handleNavigation(navigationIntent: KidsSearchNavigationIntent) {
        when (navigationIntent) {
            is KidsSearchNavigationIntent.TileDestination ->
                handleKidsSearchIntent(navigationIntent.destination)
        }
    }

    /**
     * A second when is needed because the outer intent only wraps a destination, and each
     * destination case carries its own tile.
     */
    private suspend fun handleKidsSearchIntent(destination: KidsSearchTileDestination) {
        // Null segment lists on the paywall destination become empty ones, so the paywall opener
        // gets non-null collections. The detail-screen opener is called through its invoke
        // operator.
        when (destination) {
            is KidsSearchTileDestination.Player -> openPlayerScreen.navigateToPlayer(
                destination.tile,
                PlaybackOrigin.Search
            )
            is KidsSearchTileDestination.Paywall -> openPaywallScreen.openPaywallForTile(
                destination.tile,
                requiredContentSegments = destination.requiredContentSegments.orEmpty(),
                requiredAccountSegments = destination.requiredAccountSegments.orEmpty()
            )
            is KidsSearchTileDestination.Pdp -> openPdpScreen(destination.tile)
        }
    }
}
