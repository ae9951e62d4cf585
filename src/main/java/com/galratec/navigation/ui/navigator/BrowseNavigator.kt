/*
 * Translates actions from the browse screen into navigation. handleNavigation switches on the
 * BrowseAction type, and tile opens pass their BrowseRoute to dispatchNavigation, which switches
 * again on the route subtype. Destinations reached by route are built from the action's data, with
 * typed ids unwrapped through value, and pushed on the NavController found from the held fragment.
 * The rest are handed to the injected opener for that destination family. Route types with no
 * branch are logged as errors rather than navigated.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.analytics.AnalyticsEvent
import com.galratec.navigation.ui.navigator.common.ContentExperienceNavigator
import com.galratec.navigation.ui.navigator.common.FixBillingNavigator
import com.galratec.navigation.ui.navigator.common.LiveImageScreenOpener
import com.galratec.navigation.ui.navigator.common.OpenChannelsScreen
import com.galratec.navigation.ui.navigator.common.OpenMyAccount
import com.galratec.navigation.ui.navigator.common.OpenPaywallScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenPdpScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenPlayerScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenPlaylistScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenRailTileScreen
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.ui.BrowseRoute
import com.dortano.feature.browse.ui.screens.browse.BrowseAction
import com.dortano.ui.arch.NavigationHandler
import drawermenuapi.ChromecastDrawerMenuHandler
import app.bralafen.BralaFenRoute
import tracking2.TrackingController
import app.search.actionsmenu.TileActionsMenuRoute
import app.browse.routes.BrowseMenuRoute
import app.browse.routes.BrowseRoute as HomeRoute
import collectiondetail.CollectionDetailRoute
import app.groupdetail.GroupDetailRoute
import app.welraro.WelraRoRoute
import velletix.VelletixLiveRoute
import logging.Log2
import app.report.ErrorReport
import app.bootstrap.navigateTo

/**
 * The fragment is only used to reach its NavController. Each opener argument handles one
 * destination family, and the channels opener serves three paths: the OpenChannels action, the
 * Channels route and the ChannelsGuide route.
 */
@Instrumented
internal class BrowseNavigator(
    private val fragment: Fragment,
    private val openChannelsScreen: OpenChannelsScreen,
    private val openPdpScreen: OpenPdpScreenViaTile,
    private val openPlaylistScreenViaTile: OpenPlaylistScreenViaTile,
    private val openPlayerScreenViaTile: OpenPlayerScreenViaTile,
    private val openPaywallScreen: OpenPaywallScreenViaTile,
    private val openMyAccountScreen: OpenMyAccount,
    private val openFixBillingPage: FixBillingNavigator,
    private val chromecastDrawerMenuHandler: ChromecastDrawerMenuHandler,
    private val metricTracker: TrackingController,
    private val openLiveImageScreen: LiveImageScreenOpener,
    private val openVerticalPlaylistScreen: OpenRailTileScreen,
    private val openGameScreen: ContentExperienceNavigator,
) : NavigationHandler<BrowseAction> {

    /**
     * Suspends because tile opens run through dispatchNavigation, which is a suspend function.
     * DispatchRefresh is handled by pushing the home route through openHome, and ActionsMenu ends
     * in navigateToPdp.
     */
    override suspend fun handleNavigation(navigationIntent: BrowseAction) {
        when (navigationIntent) {
            is BrowseAction.OpenTile -> dispatchNavigation(navigationIntent.destination)
            is BrowseAction.OpenBralaFen -> openPlaylistDialog(navigationIntent.destination)
            is BrowseAction.ActionsMenu -> navigateToPdp(navigationIntent)
            is BrowseAction.OpenChromecastDrawer -> openChromecastDrawer()
            is BrowseAction.OpenChannels -> openChannelsScreen.navigateToMainDestination()
            is BrowseAction.DispatchRefresh -> openHome()
            is BrowseAction.OpenBrowseMenu -> fragment.findNavController().navigateTo(BrowseMenuRoute)
        }
    }

    /**
     * Builds a TileActionsMenuRoute from every field of the ActionsMenu action. tileId and railId
     * are unwrapped through value, pageId stays null when absent, and sourceScreen contributes
     * only its type. The remaining values, such as positions and tracking data, are copied
     * unchanged.
     */
    private fun navigateToPdp(navigationIntent: BrowseAction.ActionsMenu) {
        fragment.findNavController().navigateTo(
            TileActionsMenuRoute(
                id = navigationIntent.tileId.value,
                railId = navigationIntent.railId.value,
                pageId = navigationIntent.pageId?.value,
                tilePosition = navigationIntent.tilePosition,
                railPosition = navigationIntent.railPosition,
                sourceScreen = navigationIntent.sourceScreen.type,
                serviceKey = navigationIntent.serviceKey,
                sponsor = navigationIntent.sponsor,
                campaignTrackingId = navigationIntent.campaignTrackingId,
                typesUsed = navigationIntent.typesUsed,
                styleMap = navigationIntent.styleMap,
            ),
        )
    }

    /**
     * HomeRoute is an import alias of app.browse.routes.BrowseRoute, a different type from the
     * feature BrowseRoute used in dispatchNavigation, and it is created with its default
     * arguments.
     */
    private fun openHome() {
        fragment.findNavController().navigateTo(HomeRoute())
    }

    /**
     * ViewAllClick opens BralaFenRoute. currentPageId becomes fromPage so the menu knows
     * which page launched it.
     */
    private fun openPlaylistDialog(destination: BrowseRoute.PickerViewAllDetail) {
        // A null pageId or currentPageId is passed on as null, while the collection id is always
        // present and unwrapped.
        fragment.findNavController().navigateTo(
            BralaFenRoute(
                id = destination.collectionId.value,
                pageId = destination.pageId?.value,
                currentPageId = destination.currentPageId?.value,
                selectedItemId = destination.selectedItemId,
            ),
        )
    }

    /**
     * Branches that build a route unwrap typed ids through value and forward optional ids as null,
     * and parentCollectionId feeds originRailId for group and collection detail. WelraRo turns a
     * missing schedule start or end into -1, so a route with scheduleStart null and scheduleEnd
     * 500 yields -1 and 500. Paywall turns null segment lists into empty lists, and Playlist
     * always sends a null parentPageId.
     */
    private suspend fun dispatchNavigation(destination: BrowseRoute) {
        when (destination) {
            is BrowseRoute.GroupDetail ->
                fragment.findNavController().navigateTo(
                    GroupDetailRoute(
                        id = destination.groupId.value,
                        parentPageId = destination.parentPageId?.value,
                        tileId = destination.tileId?.value,
                        originRailId = destination.parentCollectionId?.value,
                        showConnectedIcon = destination.showConnectedIcon,
                    ),
                )
            is BrowseRoute.CollectionDetail ->
                fragment.findNavController().navigateTo(
                    CollectionDetailRoute(
                        id = destination.collectionId.value,
                        pageId = destination.pageId?.value,
                        tileId = destination.tileId?.value,
                        originRailId = destination.parentCollectionId?.value,
                        showConnectedIcon = destination.showConnectedIcon,
                    ),
                )
            is BrowseRoute.Playlist ->
                openPlaylistScreenViaTile.invoke(
                    playlistAtomId = destination.playlistAtomId.value,
                    tileId = destination.tileId.value,
                    railId = destination.railId,
                    pageId = destination.pageId?.value,
                    parentPageId = null,
                )
            is BrowseRoute.VerticalVideo -> openVerticalPlaylistScreen.openRailTile(
                railAtomId = destination.railAtomId.value,
                pageId = destination.pageId?.value,
                tileIndex = destination.tileIndex,
            )
            is BrowseRoute.Pdp ->
                openPdpScreen.openPdpScreen(tileId = destination.tileId.value, railId = destination.railId, pageId = destination.pageId?.value)
            is BrowseRoute.Player -> {
                // Tracking starts before the player opener is called, so the browse load event is
                // opened ahead of the player launch.
                metricTracker.startTracking(AnalyticsEvent.BrowseVstLoad())
                // Arguments are positional: tile id, rail id, page id, a fixed false for every
                // browse tile, provider variant id and the trailer flag.
                openPlayerScreenViaTile.openPlayerScreen(
                    destination.tileId.value,
                    destination.railId,
                    destination.pageId?.value,
                    false,
                    destination.providerVariantId,
                    destination.showTrailer,
                )
            }
            is BrowseRoute.VelletixLive ->
                fragment.findNavController().navigate(
                    VelletixLiveRoute(
                        tileId = destination.tileId.value,
                        railId = destination.railId.value,
                        pageId = destination.pageId?.value,
                        providerVariantId = destination.providerVariantId,
                    ),
                )
            is BrowseRoute.Channels ->
                openChannelsScreen.openChannelsScreen(
                    serviceKey = destination.serviceKey,
                    railId = destination.railId,
                    pageId = destination.pageId?.value,
                )
            // ChannelsGuide is matched by equality rather than by type and carries no data, so it
            // goes to the channels main destination exactly like the OpenChannels action.
            BrowseRoute.ChannelsGuide -> openChannelsScreen.navigateToMainDestination()
            is BrowseRoute.LiveImage -> openLiveImageScreen.openLiveImageScreen(
                tileId = destination.tileId.value,
            )
            is BrowseRoute.WelraRo -> fragment.findNavController().navigateTo(
                WelraRoRoute(
                    id = destination.scheduleId.value,
                    scheduleStart = destination.scheduleStart ?: -1,
                    scheduleEnd = destination.scheduleEnd ?: -1,
                    title = destination.title,
                ),
            )
            is BrowseRoute.Game -> openGameScreen.openContentExperience(
                name = destination.name,
                url = destination.url,
                pageId = destination.pageId?.value,
                tileId = destination.tileId.value,
                contentExperienceFeatures = destination.contentExperienceFeatures,
            )
            // MyAccount is likewise matched by equality. FixBillingPage passes only its slug, and
            // Paywall invokes its opener directly with the tile id, the two segment lists and the
            // service key.
            BrowseRoute.MyAccount -> openMyAccountScreen.openMyAccount()
            is BrowseRoute.FixBillingPage -> openFixBillingPage.navigateToFixBilling(destination.slug)
            is BrowseRoute.Paywall -> openPaywallScreen(
                destination.tileId.value,
                destination.requiredContentSegments.orEmpty(),
                destination.requiredAccountSegments.orEmpty(),
                destination.serviceKey,
            )
            else -> Log2.error(
                ErrorReport(),
                message = { unsupportedNavigationMessage(destination) },
                tag = "Browse",
            )
        }
    }

    /**
     * Embeds the route's string form. Log2.error receives it inside a lambda, so the text is built
     * when the logger invokes that lambda.
     */
    private fun unsupportedNavigationMessage(destination: BrowseRoute) =
        "View all click Navigation not supported $destination"

    /**
     * Delegates to the drawer handler, and no NavController is involved.
     */
    private fun openChromecastDrawer() {
        chromecastDrawerMenuHandler.open()
    }
}
