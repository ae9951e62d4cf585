package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.analytics.MetricEvent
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
import iz.ChromecastDrawerMenuHandler
import app.bralafen.BralaFenRoute
import tracking2.TrackingController
import app.search.actionsmenu.TileActionsMenu
import kk.HomeRoute
import com.dortano.feature.browse.ui.CollectionDetailRoute
import com.dortano.feature.browse.ui.GroupDetailRoute
import app.welraro.WelraRoRoute
import velletix.VelletixLiveRoute
import logging.Log2
import app.report.ErrorReport
import app.bootstrap.navigateTo

/**
 * Maps browse screen actions to navigation. Each route uses either the fragment's NavController or
 * one of the injected openers, so the fragment must be attached when an action is handled.
 */
@Instrumented
class BrowseNavigator(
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
     * The when must stay exhaustive over BrowseAction. Adding a subtype without a branch fails to
     * compile instead of being silently ignored.
     */
    override suspend fun handleNavigation(navigationIntent: BrowseAction) {
        when (navigationIntent) {
            is BrowseAction.RouteNavigation -> dispatchNavigation(navigationIntent.destination)
            is BrowseAction.ViewAllClick -> openPlaylistDialog(navigationIntent.destination)
            is BrowseAction.TileClick -> navigateToPdp(navigationIntent)
            is BrowseAction.ChromecastClick -> openChromecastDrawer()
            is BrowseAction.ChannelsClick -> openChannelsScreen.navigateToMainDestination()
            is BrowseAction.HomeClick -> openHome()
        }
    }

    /**
     * Despite the name, a tile click opens TileActionsMenu and not the PDP. The opener for
     * PdpRoute is never used from here. railId and sourceScreen are unwrapped to raw values for
     * the route.
     */
    private fun navigateToPdp(navigationIntent: BrowseAction.TileClick) {
        navigateTo(
            fragment.findNavController(),
            TileActionsMenu(
                destinationId = navigationIntent.tileId,
                railId = navigationIntent.railId.value,
                pageId = navigationIntent.pageId,
                tileIndex = navigationIntent.tilePosition,
                railIndex = navigationIntent.railPosition,
                sourceScreen = navigationIntent.sourceScreen.value(),
                serviceKey = navigationIntent.serviceKey,
                sponsor = navigationIntent.sponsor,
                campaignTrackingId = navigationIntent.campaignTrackingId,
                supportedTypes = navigationIntent.typesUsed,
                styleMap = navigationIntent.styleMap,
            ),
        )
    }

    private fun openHome() {
        navigateTo(fragment.findNavController(), HomeRoute)
    }

    /**
     * ViewAllClick opens BralaFenRoute. currentPageId becomes fromPage so the menu knows
     * which page launched it.
     */
    private fun openPlaylistDialog(destination: BrowseRoute.PickerViewAllDetailRoute) {
        navigateTo(
            fragment.findNavController(),
            BralaFenRoute(
                destinationId = destination.collectionId.value,
                pageId = destination.pageId,
                fromPage = destination.currentPageId,
            ),
        )
    }

    /**
     * Routes with no branch here fall through to the else arm. They are logged as errors and cause
     * no navigation, so a new BrowseRoute type does nothing until a branch is added.
     */
    private suspend fun dispatchNavigation(destination: BrowseRoute) {
        when (destination) {
            is BrowseRoute.GroupDetailRoute ->
                navigateTo(
                    fragment.findNavController(),
                    GroupDetailRoute(
                        groupId = destination.groupId,
                        parentPageId = destination.parentPageId,
                        parentTileId = destination.tileId,
                        parentCollectionId = destination.parentCollectionId?.value,
                        showBadgeIcon = destination.showConnectedIcon,
                    ),
                )
            is BrowseRoute.CollectionDetailRoute ->
                navigateTo(
                    fragment.findNavController(),
                    CollectionDetailRoute(
                        collectionId = destination.collectionId.value,
                        pageId = destination.pageId,
                        tileId = destination.tileId,
                        parentCollectionId = destination.parentCollectionId?.value,
                        showBadgeIcon = destination.showConnectedIcon,
                    ),
                )
            is BrowseRoute.PlaylistRoute ->
                openPlaylistScreenViaTile.invoke(
                    playlistAtomId = destination.playlistAtomId,
                    tileId = destination.tileId,
                    railId = destination.railId,
                    pageId = destination.pageId,
                    collectionId = null,
                )
            is BrowseRoute.VerticalVideoRoute -> openVerticalPlaylistScreen(
                railAtomId = destination.railAtomId,
                pageId = destination.pageId,
                tileId = destination.tileIndex,
            )
            is BrowseRoute.PdpRoute ->
                openPdpScreen(tileId = destination.tileId, railId = destination.railId, pageId = destination.pageId, isForChildRail = true)
            is BrowseRoute.PlayerRoute -> {
                // The tile load metric is tracked before the player opens. It is recorded even if
                // opening the player then fails or suspends.
                metricTracker.track(MetricEvent.TileVstLoad())
                openPlayerScreenViaTile.openPlayerScreen(
                    destination.tileId,
                    destination.railId,
                    destination.pageId,
                    false,
                    destination.providerVariantId,
                    destination.sourceSection,
                )
            }
            is BrowseRoute.VelletixLiveRoute ->
                fragment.findNavController().navigate(
                    VelletixLiveRoute(
                        tileId = destination.tileId,
                        railId = destination.railId.value,
                        pageId = destination.pageId,
                        providerVariantId = destination.providerVariantId,
                    ),
                )
            is BrowseRoute.ChannelsRoute ->
                openChannelsScreen(
                    serviceKey = destination.serviceKey,
                    railId = destination.railId,
                    pageId = destination.pageId,
                )
            is BrowseRoute.ChannelsGuideRoute -> openChannelsScreen.navigateToMainDestination()
            is BrowseRoute.LiveImageRoute -> openLiveImageScreen.openLiveImageScreen(
                tileId = destination.tileId,
            )
            is BrowseRoute.WelraRoRoute -> navigateTo(
                fragment.findNavController(),
                WelraRoRoute(
                    scheduleId = destination.scheduleId,
                    scheduleStart = destination.scheduleStart ?: -1,
                    scheduleEnd = destination.scheduleEnd ?: -1,
                    title = destination.title,
                ),
            )
            is BrowseRoute.GameRoute -> openGameScreen.openContentExperience(
                contentName = destination.name,
                contentUrl = destination.url,
                pageId = destination.pageId,
                tileId = destination.tileId,
                features = destination.contentExperienceFeatures,
            )
            // MyAccountRoute is matched without "is", so it is a singleton object compared by
            // equality.
            BrowseRoute.MyAccountRoute -> openMyAccountScreen()
            is BrowseRoute.FixBillingPageRoute -> openFixBillingPage(destination.slug)
            is BrowseRoute.PaywallRoute -> openPaywallScreen(
                destination.tileId,
                destination.requiredContentSegments,
                destination.requiredAccountSegments,
                destination.serviceKey,
            )
            else -> Log2.error(
                ErrorReport(),
                message = { unsupportedNavigationMessage(destination) },
                module = "Browse",
            )
        }
    }

    /**
     * This text appears for every unsupported route, not only View All clicks. It embeds the
     * route's toString().
     */
    private fun unsupportedNavigationMessage(destination: BrowseRoute) =
        "View all click Navigation not supported $destination"

    private fun openChromecastDrawer() {
        chromecastDrawerMenuHandler.openMenu()
    }
}
