/*
 * Turns kids-browse actions into screen changes. It either pushes typed routes on the fragment's
 * navigation controller or calls one of the injected screen openers. handleNavigation is the entry
 * point and routes tile openings through handleBrowseIntent, which chooses a target for each
 * BrowseRoute subtype. Browse routes with no branch there are logged as warnings and do not
 * navigate.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.analytics.AnalyticsEvent
import app.bootstrap.navigateTo
import app.bralafen.BralaFenRoute
import app.report.ErrorReport
import app.search.actionsmenu.TileActionsMenuRoute
import drawermenuapi.ChromecastDrawerMenuHandler
import collectiondetail.CollectionDetailRoute
import com.galratec.navigation.ui.navigator.common.LiveImageScreenOpener
import com.galratec.navigation.ui.navigator.common.OpenChannelsScreen
import com.galratec.navigation.ui.navigator.common.OpenPaywallScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenPdpScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenPlayerScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenPlaylistScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenRailTileScreen
import com.dortano.feature.browse.ui.BrowseRoute
import com.dortano.feature.browse.ui.screens.kidsbrowse.KidsBrowseAction
import com.dortano.ui.arch.NavigationHandler
import app.groupdetail.GroupDetailRoute
import logging.Log2
import tracking2.TrackingController

/**
 * The fragment supplies the NavController for the pushed routes, and every other constructor
 * argument is an opener, handler or tracker called for one kind of action.
 */
internal class KidsBrowseNavigator(
    private val fragment: Fragment,
    private val chromecastDrawerMenuHandler: ChromecastDrawerMenuHandler,
    private val openPlaylistScreenViaTile: OpenPlaylistScreenViaTile,
    private val openPlayerScreenViaTile: OpenPlayerScreenViaTile,
    private val openPaywallScreen: OpenPaywallScreenViaTile,
    private val openPdpScreen: OpenPdpScreenViaTile,
    private val metricTracker: TrackingController,
    private val openLiveImageScreen: LiveImageScreenOpener,
    private val openVerticalPlaylistScreen: OpenRailTileScreen,
    private val openChannelsScreen: OpenChannelsScreen,
) : NavigationHandler<KidsBrowseAction> {

    /**
     * Wrapped ids are unwrapped with .value, and pageId stays null when the action has none. The
     * arguments are positional, so their order must match TileActionsMenuRoute's constructor.
     */
    private fun navigateActionsMenu(actionsMenu: KidsBrowseAction.ActionsMenu) {
        fragment.findNavController().navigateTo(
            TileActionsMenuRoute(
                actionsMenu.tileId.value,
                actionsMenu.railId.value,
                actionsMenu.pageId?.value,
                actionsMenu.tilePosition,
                actionsMenu.railPosition,
                actionsMenu.sourceScreen.type,
                actionsMenu.serviceKey,
                actionsMenu.sponsor,
                actionsMenu.campaignTrackingId,
                actionsMenu.typesUsed,
                actionsMenu.styleMap
            )
        )
    }

    private fun navigateBralaFen(pickerRoute: BrowseRoute.PickerViewAllDetail) {
        // The last BralaFenRoute argument is always null here, and both page ids may be null.
        fragment.findNavController().navigateTo(BralaFenRoute(pickerRoute.collectionId.value, pickerRoute.pageId?.value, pickerRoute.currentPageId?.value, null))
    }

    /**
     * GroupDetail and CollectionDetail pass null, null, false for their trailing positional
     * arguments, and Playlist always passes a null parentPageId. PickerViewAllDetail has no branch
     * in this when. If it arrives through OpenTile, it falls through to the logging else branch,
     * and it is only handled when it arrives through OpenBralaFen.
     */
    private suspend fun handleBrowseIntent(browse: BrowseRoute) {
        when (browse) {
            is BrowseRoute.GroupDetail -> fragment.findNavController().navigateTo(
                GroupDetailRoute(
                    id = browse.groupId.value,
                    parentPageId = browse.parentPageId?.value,
                    null,
                    null,
                    false
                )
            )

            is BrowseRoute.CollectionDetail -> fragment.findNavController().navigateTo(
                CollectionDetailRoute(
                    id = browse.collectionId.value,
                    pageId = browse.pageId?.value,
                    null,
                    null,
                    false
                )
            )

            is BrowseRoute.Playlist -> openPlaylistScreenViaTile.invoke(
                parentPageId = null,
                playlistAtomId = browse.playlistAtomId.value,
                tileId = browse.tileId.value,
                pageId = browse.pageId?.value,
                railId = browse.railId
            )

            is BrowseRoute.VerticalVideo -> openVerticalPlaylistScreen.openRailTile(
                railAtomId = browse.railAtomId.value,
                pageId = browse.pageId?.value,
                tileIndex = browse.tileIndex
            )

            is BrowseRoute.Pdp -> openPdpScreen.openPdpScreen(
                browse.tileId.value,
                browse.railId,
                browse.pageId?.value,
            )

            is BrowseRoute.Player -> {
                // The load event is started before the player opener is called, so the tracked
                // load covers the time spent opening the screen. The fourth argument to the opener
                // is always false from this navigator.
                metricTracker.startTracking(AnalyticsEvent.BrowseVstLoad())
                openPlayerScreenViaTile.openPlayerScreen(
                    browse.tileId.value,
                    browse.railId,
                    browse.pageId?.value,
                    false,
                    browse.providerVariantId,
                    browse.showTrailer
                )
            }

            is BrowseRoute.Channels -> openChannelsScreen.openChannelsScreen(serviceKey = browse.serviceKey, railId = browse.railId, pageId = browse.pageId?.value)
            // ChannelsGuide is matched by equality, not by type, and it leads to the same main
            // channels destination as the OpenChannels action.
            BrowseRoute.ChannelsGuide -> openChannelsScreen.navigateToMainDestination()
            is BrowseRoute.Paywall -> openPaywallScreen(
                browse.tileId.value,
                browse.requiredContentSegments.orEmpty(),
                browse.requiredAccountSegments.orEmpty(),
                browse.serviceKey
            )
            is BrowseRoute.LiveImage -> openLiveImageScreen.openLiveImageScreen(tileId = browse.tileId.value)
            else -> {
                // An unsupported route only logs a warning with an ErrorReport under the
                // "KidsBrowse" tag, and the user stays on the current screen.
                Log2.w(ErrorReport(), tag = "KidsBrowse") { "View all click Navigation not supported: $browse" }
            }
        }
    }

    private fun openChromecastMenu() {
        chromecastDrawerMenuHandler.open()
    }

    override suspend fun handleNavigation(navigationIntent: KidsBrowseAction) {
        // Each action goes to a single handler. OpenChannels uses no data from the action and
        // always goes to the main channels destination.
        when (navigationIntent) {
            is KidsBrowseAction.OpenChromecastDrawer -> openChromecastMenu()
            is KidsBrowseAction.OpenTile -> handleBrowseIntent(navigationIntent.destination)
            is KidsBrowseAction.OpenBralaFen -> navigateBralaFen(navigationIntent.destination)
            is KidsBrowseAction.ActionsMenu -> navigateActionsMenu(navigationIntent)
            is KidsBrowseAction.OpenChannels -> openChannelsScreen.navigateToMainDestination()
        }
    }
}
