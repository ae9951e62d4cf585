/*
 * Maps GroupDetailAction intents from the group detail screen to navigation. handleNavigation
 * sends each action kind to a small private method: back pops the stack, the Chromecast action
 * opens the drawer, ActionsMenu opens the tile actions menu, and a view-all picker opens
 * BralaFenRoute. OpenTile goes to navigateToAction, which switches on the BrowseRoute kind and
 * either navigates the fragment's NavController to a route or calls an injected opener. Only the
 * Player branch records an analytics event, and it does so before the player opens.
 */
package com.galratec.navigation.ui.navigator

import app.search.actionsmenu.TileActionsMenuRoute
import app.analytics.AnalyticsEvent
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.bootstrap.navigateTo
import drawermenuapi.ChromecastDrawerMenuHandler
import collectiondetail.CollectionDetailRoute
import com.galratec.navigation.ui.navigator.common.ContentExperienceNavigator
import com.galratec.navigation.ui.navigator.common.LiveImageScreenOpener
import com.galratec.navigation.ui.navigator.common.OpenChannelsScreen
import com.galratec.navigation.ui.navigator.common.OpenPaywallScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenPdpScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenPlayerScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenPlaylistScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenRailTileScreen
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.ui.BrowseRoute
import com.dortano.feature.browse.ui.screens.group.GroupDetailAction
import com.dortano.ui.arch.NavigationHandler
import app.bralafen.BralaFenRoute
import app.groupdetail.GroupDetailRoute
import app.welraro.WelraRoRoute
import logging.Log2
import app.report.ErrorReport
import tracking2.TrackingController

/**
 * The fragment supplies the NavController for route-based branches. openVerticalPlaylistScreen and
 * openGameScreen are named by the role they play here, not by their types, OpenRailTileScreen and
 * ContentExperienceNavigator.
 */
@Instrumented
internal class GroupDetailNavigator(
    private val fragment: Fragment,
    private val openChannelsScreen: OpenChannelsScreen,
    private val openPdpScreen: OpenPdpScreenViaTile,
    private val openPlaylistScreenViaTile: OpenPlaylistScreenViaTile,
    private val openPlayerScreenViaTile: OpenPlayerScreenViaTile,
    private val openPaywallScreen: OpenPaywallScreenViaTile,
    private val chromecastDrawerMenuHandler: ChromecastDrawerMenuHandler,
    private val metricTracker: TrackingController,
    private val openLiveImageScreen: LiveImageScreenOpener,
    private val openVerticalPlaylistScreen: OpenRailTileScreen,
    private val openGameScreen: ContentExperienceNavigator
) : NavigationHandler<GroupDetailAction> {

    /**
     * This copies the menu action's fields one for one into TileActionsMenuRoute. tileId and
     * railId are unwrapped with .value, pageId may be null, and sourceScreen is reduced to its
     * type.
     */
    private fun openGroupTile(action: GroupDetailAction.ActionsMenu) {
        fragment.findNavController().navigateTo(
            TileActionsMenuRoute(
                id = action.tileId.value,
                railId = action.railId.value,
                pageId = action.pageId?.value,
                tilePosition = action.tilePosition,
                railPosition = action.railPosition,
                sourceScreen = action.sourceScreen.type,
                serviceKey = action.serviceKey,
                sponsor = action.sponsor,
                campaignTrackingId = action.campaignTrackingId,
                typesUsed = action.typesUsed,
                styleMap = action.styleMap
            )
        )
    }

    /**
     * Unlike BralaFenNavigator, this uses navigateTo without explicit nav options and takes
     * showConnectedIcon from the route. Routes not listed are logged under "GroupDetail" and
     * ignored.
     */
    private suspend fun navigateToAction(destination: BrowseRoute) {
        // Unlisted routes are reported with Log2.error, a higher level than the warning
        // BralaFenNavigator logs for the same case.
        when (destination) {
            is BrowseRoute.GroupDetail -> {
                // showConnectedIcon is taken from the route here, while BralaFenNavigator always
                // passes true.
                fragment.findNavController().navigateTo(
                    GroupDetailRoute(
                        id = destination.groupId.value,
                        parentPageId = destination.parentPageId?.value,
                        tileId = destination.tileId?.value,
                        originRailId = destination.parentCollectionId?.value,
                        showConnectedIcon = destination.showConnectedIcon
                    )
                )
            }

            is BrowseRoute.CollectionDetail -> {
                fragment.findNavController().navigateTo(
                    CollectionDetailRoute(
                        id = destination.collectionId.value,
                        pageId = destination.pageId?.value,
                        tileId = destination.tileId?.value,
                        originRailId = destination.parentCollectionId?.value,
                        showConnectedIcon = destination.showConnectedIcon
                    )
                )
            }

            is BrowseRoute.Playlist -> {
                // As in BralaFenNavigator, parentPageId is always null and railId is passed
                // without unwrapping.
                openPlaylistScreenViaTile.invoke(
                    playlistAtomId = destination.playlistAtomId.value,
                    tileId = destination.tileId.value,
                    railId = destination.railId,
                    pageId = destination.pageId?.value,
                    parentPageId = null
                )
            }

            is BrowseRoute.VerticalVideo -> {
                // The vertical video screen is addressed by its rail atom id plus tileIndex, not
                // by a tile id.
                openVerticalPlaylistScreen.openRailTile(
                    railAtomId = destination.railAtomId.value,
                    pageId = destination.pageId?.value,
                    tileIndex = destination.tileIndex
                )
            }

            is BrowseRoute.Pdp -> {
                // This calls openPdpScreen, not the openPdpScreenForTile variant that
                // BralaFenNavigator uses.
                openPdpScreen.openPdpScreen(
                    tileId = destination.tileId.value,
                    railId = destination.railId,
                    pageId = destination.pageId?.value
                )
            }

            is BrowseRoute.Player -> {
                // Tracking starts before the player opener is called, so the BrowseVstLoad event
                // begins ahead of the player launch. Swapping the two calls would start it only
                // after the opener returns.
                metricTracker.startTracking(
                    AnalyticsEvent.BrowseVstLoad()
                )
                // openingFromCollection is false from group detail, while BralaFenNavigator passes
                // true.
                openPlayerScreenViaTile.openPlayerScreen(
                    tileId = destination.tileId.value,
                    railId = destination.railId,
                    pageId = destination.pageId?.value,
                    openingFromCollection = false,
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

            is BrowseRoute.ChannelsGuide -> {
                // This gives the same result as the OpenChannels action in handleNavigation: the
                // channels main destination with no arguments.
                openChannelsScreen.navigateToMainDestination()
            }

            is BrowseRoute.Paywall -> {
                // Null segment lists are turned into empty lists before the paywall helper is
                // invoked.
                openPaywallScreen(
                    tileId = destination.tileId.value,
                    requiredContentSegments = destination.requiredContentSegments.orEmpty(),
                    requiredAccountSegments = destination.requiredAccountSegments.orEmpty(),
                    serviceKey = destination.serviceKey
                )
            }

            is BrowseRoute.LiveImage -> {
                // Only the tile id reaches the live image opener. Rail and page ids are not
                // passed.
                openLiveImageScreen.openLiveImageScreen(
                    tileId = destination.tileId.value
                )
            }

            is BrowseRoute.WelraRo -> {
                // A missing schedule bound is sent as -1L. For example, a null scheduleStart
                // becomes -1L.
                fragment.findNavController().navigateTo(
                    WelraRoRoute(
                        id = destination.scheduleId.value,
                        scheduleStart = destination.scheduleStart ?: -1L,
                        scheduleEnd = destination.scheduleEnd ?: -1L,
                        title = destination.title
                    )
                )
            }

            is BrowseRoute.Game -> {
                // The URL, name and features are passed through unchanged, and pageId may be null.
                openGameScreen.openContentExperience(
                    url = destination.url,
                    name = destination.name,
                    pageId = destination.pageId?.value,
                    tileId = destination.tileId.value,
                    contentExperienceFeatures = destination.contentExperienceFeatures
                )
            }

            else -> Log2.error(
                ErrorReport(),
                tag = "GroupDetail",
                message = { "View all click Navigation not supported: $destination" }
            )
        }
    }

    /**
     * A view-all picker opens the connected menu. selectedItemId is forwarded, and
     * BralaFenNavigator later uses it to choose its pop-up nav options.
     */
    private fun openCollection(destination: BrowseRoute.PickerViewAllDetail) {
        // The id comes from collectionId, and pageId and currentPageId are kept as separate
        // values, each of which may be null.
        fragment.findNavController().navigateTo(
            BralaFenRoute(
                id = destination.collectionId.value,
                pageId = destination.pageId?.value,
                currentPageId = destination.currentPageId?.value,
                selectedItemId = destination.selectedItemId
            )
        )
    }

    private fun goBack() {
        // The result of popBackStack is ignored, so with nothing to pop the call has no effect.
        fragment.findNavController().popBackStack()
    }

    private fun openChromecastDrawer() {
        // Opening the drawer is left entirely to the injected handler.
        chromecastDrawerMenuHandler.open()
    }

    override suspend fun handleNavigation(navigationIntent: GroupDetailAction) {
        // Each of the six action kinds has its own branch, and only OpenTile goes through
        // navigateToAction's route switch.
        when (navigationIntent) {
            is GroupDetailAction.OpenChannels -> openChannelsScreen.navigateToMainDestination()

            is GroupDetailAction.NavigateBack -> goBack()

            is GroupDetailAction.OpenChromecastDrawer -> openChromecastDrawer()

            is GroupDetailAction.OpenTile -> navigateToAction(
                destination = navigationIntent.destination
            )

            is GroupDetailAction.OpenViewAllPicker -> openCollection(
                destination = navigationIntent.destination
            )

            is GroupDetailAction.ActionsMenu -> openGroupTile(navigationIntent)
        }
    }
}
