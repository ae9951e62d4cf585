/*
 * Turns BralaFenNavigation intents into screen changes. handleNavigation either pops the back
 * stack or passes the tile's BrowseRoute and selectedItemId to navigate. navigate then either
 * sends the fragment's NavController to a group, collection or WelraRo route, or hands off to one
 * of the injected opener helpers for playlist, PDP, player, channels and paywall. The class keeps
 * no state of its own, and each branch looks up the NavController from the fragment when it runs.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.bootstrap.createNavOptions
import app.bootstrap.getCollectionPopUpTo
import app.bootstrap.navigateTo
import collectiondetail.CollectionDetailRoute as CollectionRoute
import com.galratec.navigation.ui.navigator.common.OpenChannelsScreen
import com.galratec.navigation.ui.navigator.common.OpenPaywallScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenPdpScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenPlayerScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenPlaylistScreenViaTile
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.ui.BrowseRoute
import com.dortano.feature.browse.ui.screens.bralafen.BralaFenNavigation
import com.dortano.ui.arch.NavigationHandler
import app.groupdetail.GroupDetailRoute as GroupRoute
import app.welraro.WelraRoRoute
import logging.Log2
import app.report.ErrorReport

/**
 * All collaborators come in through the constructor and are only read. The fragment supplies the
 * NavController for the route-based branches, so it must be hosted in a navigation graph when a
 * call arrives, or findNavController throws.
 */
@Instrumented
internal class BralaFenNavigator(
    private val fragment: Fragment,
    private val openChannelsScreen: OpenChannelsScreen,
    private val openPdpScreen: OpenPdpScreenViaTile,
    private val openPlaylistScreenViaTile: OpenPlaylistScreenViaTile,
    private val openPlayerScreenViaTile: OpenPlayerScreenViaTile,
    private val openPaywallScreen: OpenPaywallScreenViaTile
) : NavigationHandler<BralaFenNavigation> {

    /**
     * Handles only the BrowseRoute kinds listed below. Any other route is logged as a warning
     * under the "BralaFen" group and nothing is navigated, so a new route type does nothing
     * here until a branch is added.
     */
    private suspend fun navigate(destination: BrowseRoute, selectedItemId: String?) {
        when (destination) {
            is BrowseRoute.GroupDetail -> {
                // The nav options depend on selectedItemId. The takeIf yields null when
                // selectedItemId is null, and the elvis then falls back to createNavOptions(). For
                // example, an OpenTile with selectedItemId "a" uses getCollectionPopUpTo(true),
                // while one with null uses the default options. showConnectedIcon is always true
                // here, whatever the route carries.
                fragment.findNavController().navigate(
                    GroupRoute(
                        id = destination.groupId.value,
                        parentPageId = destination.parentPageId?.value,
                        tileId = destination.tileId?.value,
                        originRailId = destination.parentCollectionId?.value,
                        showConnectedIcon = true
                    ),
                    fragment.findNavController().getCollectionPopUpTo(true)
                        .takeIf { selectedItemId != null } ?: createNavOptions()
                )
            }

            is BrowseRoute.CollectionDetail -> {
                // This uses the same option choice as the group branch. Note that the route's
                // pageId fills pageId here, while the group branch fills parentPageId.
                fragment.findNavController().navigate(
                    CollectionRoute(
                        id = destination.collectionId.value,
                        pageId = destination.pageId?.value,
                        tileId = destination.tileId?.value,
                        originRailId = destination.parentCollectionId?.value,
                        showConnectedIcon = true
                    ),
                    fragment.findNavController().getCollectionPopUpTo(true)
                        .takeIf { selectedItemId != null } ?: createNavOptions()
                )
            }

            is BrowseRoute.Playlist -> {
                // parentPageId is always null from this screen, and railId is passed as is rather
                // than unwrapped with .value.
                openPlaylistScreenViaTile.invoke(
                    playlistAtomId = destination.playlistAtomId.value,
                    tileId = destination.tileId.value,
                    railId = destination.railId,
                    pageId = destination.pageId?.value,
                    parentPageId = null
                )
            }

            is BrowseRoute.Pdp -> {
                // This calls openPdpScreenForTile, while GroupDetailNavigator calls openPdpScreen
                // for the same route kind.
                openPdpScreen.openPdpScreenForTile(
                    tileId = destination.tileId.value,
                    railId = destination.railId,
                    pageId = destination.pageId?.value,
                )
            }

            is BrowseRoute.Player -> {
                // openingFromCollection is true here. GroupDetailNavigator passes false and starts
                // a tracking event before opening the player.
                openPlayerScreenViaTile.openPlayerScreen(
                    tileId = destination.tileId.value,
                    railId = destination.railId,
                    pageId = destination.pageId?.value,
                    openingFromCollection = true,
                    providerVariantId = destination.providerVariantId,
                    showTrailer = destination.showTrailer
                )
            }

            is BrowseRoute.Channels -> {
                openChannelsScreen.openChannelsScreen(
                    serviceKey = destination.serviceKey,
                    railId = destination.railId,
                    pageId = destination.pageId?.value
                )
            }

            // ChannelsGuide is matched by equality, without is, and opens the channels main
            // destination with no arguments.
            BrowseRoute.ChannelsGuide -> {
                openChannelsScreen.navigateToMainDestination()
            }

            is BrowseRoute.Paywall -> {
                // The helper is called as a function, and null segment lists become empty lists
                // through orEmpty.
                openPaywallScreen(
                    tileId = destination.tileId.value,
                    requiredContentSegments = destination.requiredContentSegments.orEmpty(),
                    requiredAccountSegments = destination.requiredAccountSegments.orEmpty(),
                    serviceKey = destination.serviceKey
                )
            }

            is BrowseRoute.WelraRo -> {
                // scheduleStart and scheduleEnd are non-null in WelraRoRoute. A
                // missing bound is sent as -1L, for example a null scheduleEnd becomes -1L.
                fragment.findNavController().navigateTo(
                    WelraRoRoute(
                        id = destination.scheduleId.value,
                        scheduleStart = destination.scheduleStart ?: -1L,
                        scheduleEnd = destination.scheduleEnd ?: -1L,
                        title = destination.title
                    )
                )
            }

            else -> Log2.w(
                ErrorReport(),
                tag = "BralaFen",
                message = { "BralaFen Navigation not supported: $destination" }
            )
        }
    }

    private fun goBack() {
        // The Boolean that popBackStack returns is ignored, so an empty back stack leaves the
        // screen where it is.
        fragment.findNavController().popBackStack()
    }

    /**
     * Single entry point for BralaFenNavigation intents. The when covers both intent types,
     * and OpenTile forwards its selectedItemId, which decides the pop-up behaviour above.
     */
    override suspend fun handleNavigation(navigationIntent: BralaFenNavigation) {
        when (navigationIntent) {
            is BralaFenNavigation.NavigateBack -> goBack()
            is BralaFenNavigation.OpenTile -> navigate(
                destination = navigationIntent.destination,
                selectedItemId = navigationIntent.selectedItemId
            )
        }
    }
}
