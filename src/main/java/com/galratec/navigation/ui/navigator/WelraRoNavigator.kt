/*
 * Connects the schedule screen's actions to navigation. Tile destinations are handed to injected
 * helpers that open the product detail, player or paywall screens. Back pops the fragment's stack,
 * and the actions menu pushes a tile actions route. The Chromecast action opens a drawer through
 * its handler instead of navigating. Wrapped ids from the actions are unwrapped to raw values
 * before they reach routes and helpers.
 */
package com.galratec.navigation.ui.navigator

import app.search.actionsmenu.TileActionsMenuRoute
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import drawermenuapi.ChromecastDrawerMenuHandler
import com.galratec.navigation.ui.navigator.common.OpenPaywallScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenPdpScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenPlayerScreenViaTile
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.welraro.ui.Destination
import com.dortano.feature.welraro.ui.screens.WelraRoAction
import com.dortano.ui.arch.NavigationHandler
import app.bootstrap.navigateTo

/**
 * Navigator for Interactive Schedule.
 */
@Instrumented
internal class WelraRoNavigator(
    private val fragment: Fragment,
    private val chromecastDrawerMenuHandler: ChromecastDrawerMenuHandler,
    private val openPdpScreen: OpenPdpScreenViaTile,
    private val openPlayerScreenViaTile: OpenPlayerScreenViaTile,
    private val openPaywallScreen: OpenPaywallScreenViaTile,
) : NavigationHandler<WelraRoAction> {
    /**
     * Maps each schedule action to one navigation call. The when has no else branch, so a new
     * WelraRoAction subtype stops this from compiling until it is handled here.
     */
    override suspend fun handleNavigation(navigationIntent: WelraRoAction) {
        when (navigationIntent) {
            is WelraRoAction.OpenTile -> navigateToDestination(navigationIntent.destination)
            WelraRoAction.NavigateBack -> navigateBack()
            WelraRoAction.OpenChromecastDrawer -> openChromecastDrawer()
            is WelraRoAction.ActionsMenu -> showScheduleDetails(navigationIntent)
        }
    }

    private fun showScheduleDetails(navigationIntent: WelraRoAction.ActionsMenu) {
        // The tile and rail ids are unwrapped from their value types. pageId is optional, so a
        // missing page becomes null. The remaining route arguments are passed positionally as
        // null.
        fragment.findNavController().navigateTo(
            TileActionsMenuRoute(
                id = navigationIntent.tileId.value,
                railId = navigationIntent.railId.value,
                pageId = navigationIntent.pageId?.value,
                tilePosition = navigationIntent.tilePosition,
                railPosition = navigationIntent.railPosition,
                sourceScreen = navigationIntent.sourceScreen.type,
                null,
                null,
                null,
                null,
                null,
            ),
        )
    }

    /**
     * Suspends only because the destination helpers are called from here. The when has no else, so
     * each Destination subtype must be handled.
     */
    private suspend fun navigateToDestination(destination: Destination) {
        when (destination) {
            is Destination.Pdp -> {
                openPdpScreen.openPdpScreen(
                    tileId = destination.tileId.value,
                    railId = destination.railId,
                    null,
                )
            }
            is Destination.Player -> {
                // Player launches from the schedule are always flagged as opening from a
                // collection. The rail id is passed as it is, while the tile id is unwrapped.
                openPlayerScreenViaTile.openPlayerScreen(
                    tileId = destination.tileId.value,
                    railId = destination.railId,
                    null,
                    openingFromCollection = true,
                    providerVariantId = destination.providerVariantId,
                    showTrailer = destination.showTrailer,
                )
            }
            is Destination.Paywall -> {
                // The content and account segment lists may be absent on the destination. orEmpty
                // turns null into an empty value, so the paywall helper never receives null.
                openPaywallScreen(
                    tileId = destination.tileId.value,
                    requiredContentSegments = destination.requiredContentSegments.orEmpty(),
                    requiredAccountSegments = destination.requiredAccountSegments.orEmpty(),
                    null,
                )
            }
        }
    }

    private fun navigateBack() {
        fragment.findNavController().popBackStack()
    }

    private fun openChromecastDrawer() {
        // The Chromecast action opens a drawer through the injected handler and does not touch the
        // navigation back stack.
        chromecastDrawerMenuHandler.open()
    }
}
