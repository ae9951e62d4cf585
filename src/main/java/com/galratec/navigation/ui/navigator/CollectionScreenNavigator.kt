/*
 * Maps CollectionDetailAction intents from the collection screen to navigation: going back,
 * opening a tile's browse destination, the view-all picker, the tile actions menu and the
 * Chromecast drawer. Opening a tile is the main path. The action's BrowseRoute is matched by type
 * and either turned into a typed route on the fragment's NavController or passed to one of the
 * injected Open* helpers, which take plain string ids. The tracking controller is used only for
 * player destinations, and unsupported destinations are logged instead of navigated.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.analytics.AnalyticsEvent
import app.bootstrap.navigateTo
import app.bralafen.BralaFenRoute
import app.report.ErrorReport
import app.search.actionsmenu.TileActionsMenuRoute
import com.galratec.navigation.ui.navigator.common.OpenChannelsScreen
import com.galratec.navigation.ui.navigator.common.OpenPaywallScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenPdpScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenPlayerScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenPlaylistScreenViaTile
import com.dortano.feature.browse.ui.BrowseRoute
import com.dortano.feature.browse.ui.screens.collection.CollectionDetailAction
import com.dortano.ui.arch.NavigationHandler
import velletix.VelletixLiveRoute
import drawermenuapi.ChromecastDrawerMenuHandler
import logging.Log2
import collectiondetail.CollectionDetailRoute
import app.welraro.WelraRoRoute
import app.groupdetail.GroupDetailRoute
import tracking2.TrackingController

internal class CollectionScreenNavigator(
    private val fragment: Fragment,
    private val openChannelsScreen: OpenChannelsScreen,
    private val openPdpScreen: OpenPdpScreenViaTile,
    private val openPlaylistScreenViaTile: OpenPlaylistScreenViaTile,
    private val openPlayerScreenViaTile: OpenPlayerScreenViaTile,
    private val openPaywallScreen: OpenPaywallScreenViaTile,
    private val chromecastDrawerMenuHandler: ChromecastDrawerMenuHandler,
    private val metricTracker: TrackingController
) : NavigationHandler<CollectionDetailAction> {

    /**
     * Copies the menu action's fields into TileActionsMenuRoute and unwraps the id wrappers to
     * their values; pageId stays null when the action has none, and sourceScreen is reduced to its
     * type.
     */
    private fun openFilterScreen(action: CollectionDetailAction.ActionsMenu) {
        fragment.findNavController().navigateTo(
            TileActionsMenuRoute(
                styleMap = action.styleMap,
                railId = action.railId.value,
                pageId = action.pageId?.value,
                typesUsed = action.typesUsed,
                tilePosition = action.tilePosition,
                sourceScreen = action.sourceScreen.type,
                railPosition = action.railPosition,
                serviceKey = action.serviceKey,
                campaignTrackingId = action.campaignTrackingId,
                id = action.tileId.value,
                sponsor = action.sponsor
            )
        )
    }

    /**
     * parentPageId is passed through to the helpers that accept it; collection, paywall,
     * velletix, channels-guide and interactive-schedule routes ignore it.
     */
    private suspend fun navigateToBrowseDestination(destination: BrowseRoute, parentPageId: String?) {
        // Each branch unwraps the destination's ids with .value and keeps optional ids null with
        // ?.value, so the target routes receive plain strings.
        when (destination) {
            is BrowseRoute.GroupDetail -> {
                fragment.findNavController().navigateTo(
                    GroupDetailRoute(
                        id = destination.groupId.value,
                        parentPageId = parentPageId,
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
                // Playlists open through the injected helper, which also receives the parent page
                // id.
                openPlaylistScreenViaTile.invoke(
                    playlistAtomId = destination.playlistAtomId.value,
                    tileId = destination.tileId.value,
                    railId = destination.railId,
                    pageId = destination.pageId?.value,
                    parentPageId = parentPageId
                )
            }

            is BrowseRoute.Pdp -> {
                openPdpScreen.openPdpScreen(
                    tileId = destination.tileId.value,
                    railId = destination.railId,
                    pageId = destination.pageId?.value,
                    parentPageId = parentPageId
                )
            }

            is BrowseRoute.Player -> {
                // Tracking of the load event starts before the player opens, so the measured span
                // includes opening it.
                metricTracker.startTracking(
                    AnalyticsEvent.BrowseVstLoad()
                )
                // openingFromCollection is always true from this navigator.
                openPlayerScreenViaTile.openPlayerScreen(
                    tileId = destination.tileId.value,
                    railId = destination.railId,
                    pageId = destination.pageId?.value,
                    openingFromCollection = true,
                    providerVariantId = destination.providerVariantId,
                    showTrailer = destination.showTrailer,
                    parentPageId = parentPageId
                )
            }

            is BrowseRoute.VelletixLive -> {
                // VelletixLiveRoute receives tileId as page and pageId as tile, the reverse of
                // the names; swapping them here changes what the destination sees.
                fragment.findNavController().navigate(
                    VelletixLiveRoute(
                        tileId = destination.tileId.value,
                        railId = destination.railId.value,
                        pageId = destination.pageId?.value,
                        providerVariantId = destination.providerVariantId
                    )
                )
            }

            is BrowseRoute.Channels -> {
                // Only the Channels branch passes its service key and rail; ChannelsGuide below
                // ignores the route's fields and opens the helper's main destination.
                openChannelsScreen.openChannelsScreen(
                    serviceKey = destination.serviceKey,
                    railId = destination.railId,
                    pageId = destination.pageId?.value,
                    parentPageId = parentPageId
                )
            }
            is BrowseRoute.ChannelsGuide -> {
                openChannelsScreen.navigateToMainDestination()
            }

            is BrowseRoute.Paywall -> {
                // Missing segment lists become empty lists, so the helper never receives null for
                // them from here.
                openPaywallScreen(
                    tileId = destination.tileId.value,
                    requiredContentSegments = destination.requiredContentSegments.orEmpty(),
                    requiredAccountSegments = destination.requiredAccountSegments.orEmpty(),
                    serviceKey = destination.serviceKey
                )
            }

            is BrowseRoute.WelraRo -> {
                // A missing schedule start or end is passed as -1; for example, scheduleStart =
                // null gives -1, while a set value passes through unchanged.
                fragment.findNavController().navigateTo(
                    WelraRoRoute(
                        id = destination.scheduleId.value,
                        scheduleStart = destination.scheduleStart ?: -1,
                        scheduleEnd = destination.scheduleEnd ?: -1,
                        title = destination.title
                    )
                )
            }

            else -> {
                // Any other BrowseRoute type does not navigate: the destination is reported under
                // the Browse tag and the screen stays where it is.
                Log2.error(ErrorReport(), tag = "Browse") {
                    "Collection Navigation not supported: $destination"
                }
            }
        }
    }

    /**
     * Passes the picker's collection id, page id, current page id and selected item id by
     * position, so their order must match BralaFenRoute's constructor.
     */
    private fun openSearchResult(destination: BrowseRoute.PickerViewAllDetail) {
        fragment.findNavController().navigateTo(
            BralaFenRoute(
                destination.collectionId.value,
                destination.pageId?.value,
                destination.currentPageId?.value,
                destination.selectedItemId
            )
        )
    }

    private fun goBack() {
        // Pops one entry; the Boolean result is not used.
        fragment.findNavController().popBackStack()
    }

    /**
     * Hands the OpenChromecastDrawer action to the drawer handler's open call.
     */
    private fun dismissChromecastDrawer() = chromecastDrawerMenuHandler.open()

    /**
     * The when is an expression with no else, so every CollectionDetailAction type needs a branch;
     * OpenTile unwraps its parent page id, which stays null when absent.
     */
    override suspend fun handleNavigation(navigationIntent: CollectionDetailAction) = when (navigationIntent) {
        is CollectionDetailAction.NavigateBack -> goBack()
        is CollectionDetailAction.OpenTile -> navigateToBrowseDestination(navigationIntent.destination, navigationIntent.parentPageId?.value)
        is CollectionDetailAction.OpenViewAllPicker -> openSearchResult(navigationIntent.destination)
        is CollectionDetailAction.ActionsMenu -> openFilterScreen(navigationIntent)
        is CollectionDetailAction.OpenChromecastDrawer -> dismissChromecastDrawer()
    }
}
