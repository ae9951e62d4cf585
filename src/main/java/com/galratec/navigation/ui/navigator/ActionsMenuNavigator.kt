/*
 * Routes each search actions-menu event to the matching screen opener passed in through the
 * constructor, so the class keeps no navigation state of its own beyond the fragment. Detail,
 * paywall, player, trailer and channel events are handed off with their data unchanged, and
 * playback is tagged with the search origin. Going back is done directly on the fragment's
 * NavController.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.NavHostController
import androidx.navigation.fragment.findNavController
import com.galratec.navigation.ui.navigator.common.OpenChannelsScreen
import com.galratec.navigation.ui.navigator.common.OpenPaywallScreenViaUniqueModel
import com.galratec.navigation.ui.navigator.common.OpenPdpScreenViaUniqueModel
import com.galratec.navigation.ui.navigator.common.OpenPlayerScreenViaUniqueModel
import com.galratec.navigation.ui.navigator.common.OpenTrailerViaUniqueModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController
import com.dortano.feature.search.ui.screens.actionsmenu.SearchNavigationEvent
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.ui.arch.NavigationHandler

@Instrumented
internal class ActionsMenuNavigator(
    private val fragment: Fragment,
    private val openPdpScreenViaUniqueModel: OpenPdpScreenViaUniqueModel,
    private val openPaywallScreenViaUniqueModel: OpenPaywallScreenViaUniqueModel,
    private val openPlayerScreenViaUniqueModel: OpenPlayerScreenViaUniqueModel,
    private val openTrailerViaUniqueModel: OpenTrailerViaUniqueModel,
    private val openChannelsScreen: OpenChannelsScreen
) : NavigationHandler<SearchNavigationEvent> {
    /**
     * Suspends only as long as the delegated opener does. The two paywall branches differ in that
     * one keys the paywall by a tile and the other by a service key, and both pass the segment
     * lists through unchanged.
     */
    override suspend fun handleNavigation(navigationIntent: SearchNavigationEvent) {
        when (navigationIntent) {
            is SearchNavigationEvent.NavigateBack -> popBack()
            is SearchNavigationEvent.OpenPdp -> openPdpScreenViaUniqueModel.openPdpScreen(
                navigationIntent.tile
            )
            is SearchNavigationEvent.OpenPaywall -> openPaywallScreenViaUniqueModel.openPaywallForTile(
                navigationIntent.tile,
                navigationIntent.requiredContentSegments,
                navigationIntent.requiredAccountSegments
            )
            is SearchNavigationEvent.OpenChannelPaywall -> openPaywallScreenViaUniqueModel.openPaywallForService(
                navigationIntent.serviceKey,
                navigationIntent.requiredContentSegments,
                navigationIntent.requiredAccountSegments
            )
            is SearchNavigationEvent.OpenPlayer -> openPlayerScreenViaUniqueModel.navigateToPlayer(
                navigationIntent.tile,
                PlaybackOrigin.Search
            )
            is SearchNavigationEvent.OpenTrailer -> openTrailerViaUniqueModel.invoke(
                navigationIntent.tile,
                PlaybackOrigin.Search
            )
            // Matched by equality rather than with is, so this event carries no data. The event
            // with a service key instead opens the channels screen for that service, passing null
            // for the other two arguments.
            SearchNavigationEvent.OpenChannel -> openChannelsScreen.navigateToMainDestination()
            is SearchNavigationEvent.OpenChannelAndPlayer -> openChannelsScreen.openChannelsScreen(
                navigationIntent.serviceKey,
                null,
                null
            )
        }
    }

    // Pops through New Relic's tracker when the controller is a NavHostController
    private fun popBack() {
        // findNavController throws if the fragment is not inside a navigation host, so a back
        // event must only arrive while the fragment is attached to one.
        val navController = fragment.findNavController()
        if (navController is NavHostController) {
            NavigationController.popBackStack(navController)
        } else {
            navController.popBackStack()
        }
    }
}
