package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.analytics.AnalyticsEvent
import app.bootstrap.navigateTo
import app.bralafen.BralaFenRoute
import app.report.ErrorReport
import app.search.actionsmenu.ActionsMenuRoute
import com.galratec.navigation.ui.navigator.common.OpenChannelsScreen
import com.galratec.navigation.ui.navigator.common.OpenPaywallScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenPdpScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenPlayerScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenPlaylistScreenViaTile
import com.dortano.feature.browse.ui.BrowseRoute
import com.dortano.feature.browse.ui.screens.collection.CollectionDetailAction
import com.dortano.ui.arch.NavigationHandler
import velletix.VelletixLiveRoute
import chromecast.ChromecastDrawerMenuHandler
import logging.Log2
import collectiondetail.CollectionDetailDestination
import app.welraro.WelraRoRoute
import groupdetail.GroupDetailDestination
import tracking2.TrackingController

/**
 * Maps each CollectionDetailAction to one navigation step; the handling when is exhaustive, so a
 * new action type must be routed here before it compiles.
 */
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
     * Builds the actions menu route from the action; the campaign tracking id is sent as contentId
     * and the tile id as oppId.
     */
    private fun openFilterScreen(action: CollectionDetailAction.OpenActionsMenu) {
        fragment.findNavController().navigateTo(
            ActionsMenuRoute(
                styleMap = action.styleMap,
                railId = action.railId.value,
                pageId = action.pageId,
                typesUsed = action.typesUsed,
                tilePosition = action.tilePosition,
                sourceScreen = action.sourceScreen.screenName,
                railPosition = action.railPosition,
                serviceKey = action.serviceKey,
                contentId = action.campaignTrackingId,
                oppId = action.tileId,
                sponsor = action.sponsor
            )
        )
    }

    /**
     * parentPageId is passed through to the helpers that accept it; collection, paywall,
     * velletix, channels-guide and interactive-schedule routes ignore it.
     */
    private suspend fun navigateToBrowseDestination(destination: BrowseRoute, parentPageId: String?) {
        when (destination) {
            is BrowseRoute.GroupDetailRoute -> {
                fragment.findNavController().navigateTo(
                    GroupDetailDestination(
                        groupId = destination.groupId,
                        pageId = parentPageId,
                        tileId = destination.tileId,
                        parentRailId = destination.parentCollectionId?.value,
                        showBralaFenIcon = destination.showConnectedIcon
                    )
                )
            }

            is BrowseRoute.CollectionDetailRoute -> {
                fragment.findNavController().navigateTo(
                    CollectionDetailDestination(
                        collectionId = destination.collectionId.value,
                        pageId = destination.pageId,
                        tileId = destination.tileId,
                        parentRailId = destination.parentCollectionId?.value,
                        showBralaFenIcon = destination.showConnectedIcon
                    )
                )
            }

            is BrowseRoute.PlaylistRoute -> {
                openPlaylistScreenViaTile.invoke(
                    playlistAtomId = destination.playlistAtomId,
                    tileId = destination.tileId,
                    railId = destination.railId,
                    pageId = destination.pageId,
                    parentPageId = parentPageId
                )
            }

            is BrowseRoute.PdpRoute -> {
                // Both PDP and player openings request the early title item fetch; only these two
                // routes pass that flag.
                openPdpScreen.openPdpScreen(
                    tileId = destination.tileId,
                    railId = destination.railId,
                    pageId = destination.pageId,
                    parentPageId = parentPageId,
                    shouldFetchEarlyTitleItem = true
                )
            }

            is BrowseRoute.PlayerRoute -> {
                // The tile load event is tracked before the player opens, so it is recorded even
                // if opening the player fails afterwards.
                metricTracker.track(
                    AnalyticsEvent.TileVstLoad()
                )
                openPlayerScreenViaTile.openPlayerScreen(
                    tileId = destination.tileId,
                    railId = destination.railId,
                    pageId = destination.pageId,
                    shouldFetchEarlyTitleItem = true,
                    providerVariantId = destination.providerVariantId,
                    isTrailerPlayback = destination.showTrailer,
                    parentPageId = parentPageId
                )
            }

            is BrowseRoute.VelletixLiveRoute -> {
                // VelletixLiveRoute receives tileId as page and pageId as tile, the reverse of
                // the names; swapping them here changes what the destination sees.
                fragment.navController().navigate(
                    VelletixLiveRoute(
                        page = destination.tileId,
                        rail = destination.railId.value,
                        tile = destination.pageId,
                        providerVariantId = destination.providerVariantId
                    )
                )
            }

            is BrowseRoute.ChannelsRoute -> {
                openChannelsScreen.openChannelsScreen(
                    serviceKey = destination.serviceKey,
                    railId = destination.railId,
                    pageId = destination.pageId,
                    parentPageId = parentPageId
                )
            }
            is BrowseRoute.ChannelsGuideRoute -> {
                openChannelsScreen.navigateToMainDestination()
            }

            is BrowseRoute.PaywallRoute -> {
                openPaywallScreen.openPaywall(
                    tileId = destination.tileId,
                    requiredContentSegments = destination.requiredContentSegments,
                    requiredAccountSegments = destination.requiredAccountSegments,
                    serviceKey = destination.serviceKey
                )
            }

            is BrowseRoute.WelraRoRoute -> {
                // Missing schedule start or end becomes -1, so the destination must treat -1 as
                // "not set" rather than a real value.
                fragment.findNavController().navigateTo(
                    WelraRoRoute(
                        scheduleId = destination.scheduleId,
                        halfWindow = destination.scheduleStart ?: -1,
                        duration = destination.scheduleEnd ?: -1,
                        title = destination.title
                    )
                )
            }

            else -> {
                // Routes without a case here are logged and dropped, so the user stays on the
                // current screen with no navigation.
                Log2.error(ErrorReport(), tag = "Browse") {
                    "Collection Navigation not supported: $destination"
                }
            }
        }
    }

    private fun openSearchResult(destination: BrowseRoute.PickerViewAllDetailRoute) {
        fragment.findNavController().navigateTo(
            BralaFenRoute(
                destination.collectionId.value,
                destination.pageId,
                destination.currentPageId,
                destination.selectedItemId
            )
        )
    }

    private fun goBack() {
        fragment.findNavController().popBackStack()
    }

    private fun dismissChromecastDrawer() = chromecastDrawerMenuHandler.dismiss()

    /**
     * OpenChromecastDrawer dismisses the drawer rather than opening it; it never navigates.
     */
    override suspend fun handleNavigation(navigationIntent: CollectionDetailAction) = when (navigationIntent) {
        is CollectionDetailAction.NavigateBack -> goBack()
        is CollectionDetailAction.OpenTile -> navigateToBrowseDestination(navigationIntent.destination, navigationIntent.parentPageId)
        is CollectionDetailAction.OpenViewAllPicker -> openSearchResult(navigationIntent.destination)
        is CollectionDetailAction.OpenActionsMenu -> openFilterScreen(navigationIntent)
        is CollectionDetailAction.OpenChromecastDrawer -> dismissChromecastDrawer()
    }
}
