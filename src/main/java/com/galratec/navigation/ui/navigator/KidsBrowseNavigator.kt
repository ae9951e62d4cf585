package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.analytics.AnalyticsEvent
import app.bootstrap.navigate
import app.bralafen.BralaFenRoute
import app.report.ErrorReport
import app.search.actionsmenu.ActionsMenuRoute
import chromecast.ChromecastDrawerMenuHandler
import collections.CollectionDetailArgs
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
import groups.GroupDetailArgs
import logging.Log2
import tracking2.TrackingController

/**
 * Maps KidsBrowseAction events to screens, through either the fragment's NavController or the
 * injected screen openers.
 */
class KidsBrowseNavigator(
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
     * ActionsMenuRoute takes its arguments by position, so their order here has to match the
     * route's constructor; railId and sourceScreen are unwrapped to their raw values.
     */
    private fun navigateActionsMenu(actionsMenu: KidsBrowseAction.ActionsMenu) {
        fragment.findNavController().navigate(
            ActionsMenuRoute(
                actionsMenu.tileId,
                actionsMenu.railId.value,
                actionsMenu.pageId,
                actionsMenu.tilePosition,
                actionsMenu.railPosition,
                actionsMenu.sourceScreen.value,
                actionsMenu.serviceKey,
                actionsMenu.sponsor,
                actionsMenu.campaignTrackingId,
                actionsMenu.typesUsed,
                actionsMenu.styleMap
            )
        )
    }

    private fun navigateBralaFen(pickerRoute: BrowseRoute.PickerViewAllDetailRoute) {
        // The last argument is left null for every connected menu opened from kids browse.
        fragment.findNavController().navigate(BralaFenRoute(pickerRoute.collectionId.value, pickerRoute.pageId, pickerRoute.currentPageId, null))
    }

    /**
     * Suspends because some openers are suspend calls; handleNavigation has to run inside a
     * coroutine.
     */
    private suspend fun handleBrowseIntent(browse: BrowseRoute) {
        // Group and collection detail get the same trailing arguments (null, null, false) by
        // position; if those constructors reorder their parameters, these calls will silently pass
        // the wrong values.
        when (browse) {
            is BrowseRoute.GroupDetailRoute -> fragment.findNavController().navigate(
                GroupDetailArgs(
                    groupId = browse.groupId,
                    pageId = browse.parentPageId,
                    null,
                    null,
                    false
                )
            )

            is BrowseRoute.CollectionDetailRoute -> fragment.findNavController().navigate(
                CollectionDetailArgs(
                    collectionId = browse.collectionId.value,
                    pageId = browse.pageId,
                    null,
                    null,
                    false
                )
            )

            is BrowseRoute.PlaylistRoute -> openPlaylistScreenViaTile.invoke(
                screenTitle = null,
                playlistId = browse.playlistAtomId,
                tileIndex = browse.tileId,
                pageId = browse.pageId,
                railIndex = browse.railId
            )

            is BrowseRoute.VerticalVideoRoute -> openVerticalPlaylistScreen.openRailTile(
                playlistRailIndex = browse.railAtomId,
                pageId = browse.pageId,
                railIndex = browse.tileIndex
            )

            is BrowseRoute.PdpRoute -> openPdpScreen.openPdpScreen(
                browse.tileId,
                browse.railId,
                browse.pageId,
                isKidsContent = true
            )

            is BrowseRoute.PlayerRoute -> {
                // The tile load event is tracked before the player opens, so it is recorded even
                // if opening the player fails afterwards.
                metricTracker.trackEvent(AnalyticsEvent.TileVstLoad())
                // wasLiveContent is always false for player tiles opened from kids browse.
                openPlayerScreenViaTile.openPlayerScreen(
                    tilePosition = browse.tileId,
                    railPosition = browse.railId,
                    pageId = browse.pageId,
                    wasLiveContent = false,
                    providerVariantIdForSourceTile = browse.providerVariantId,
                    showTrailer = browse.showTrailer
                )
            }

            is BrowseRoute.ChannelsRoute -> openChannelsScreen.openChannelsScreen(serviceKey = browse.serviceKey, railId = browse.railId, pageId = browse.pageId)
            is BrowseRoute.ChannelsGuideRoute -> openChannelsScreen.navigateToMainDestination()
            is BrowseRoute.PaywallRoute -> openPaywallScreen.openPaywall(
                tilePosition = browse.tileId,
                requiredContentSegments = browse.requiredContentSegments,
                requiredAccountSegments = browse.requiredAccountSegments,
                serviceKey = browse.serviceKey
            )
            is BrowseRoute.LiveImageRoute -> openLiveImageScreen.openLiveImageScreen(tilePosition = browse.tileId)
            else -> {
                // Routes with no mapping here are logged and dropped, with no navigation and no
                // crash.
                Log2.w(ErrorReport(), tag = "KidsBrowse") { "View all click Navigation not supported: $browse" }
            }
        }
    }

    private fun openChromecastMenu() {
        chromecastDrawerMenuHandler.show()
    }

    override suspend fun handleNavigation(navigationIntent: KidsBrowseAction) {
        // This when is exhaustive, so adding a KidsBrowseAction subtype causes a compile error
        // here until it is handled.
        when (navigationIntent) {
            is KidsBrowseAction.OpenChromecastDrawer -> openChromecastMenu()
            is KidsBrowseAction.OpenTile -> handleBrowseIntent(navigationIntent.destination)
            is KidsBrowseAction.OpenBralaFen -> navigateBralaFen(navigationIntent.destination)
            is KidsBrowseAction.ActionsMenu -> navigateActionsMenu(navigationIntent)
            is KidsBrowseAction.OpenChannels -> openChannelsScreen.navigateToMainDestination()
        }
    }
}
