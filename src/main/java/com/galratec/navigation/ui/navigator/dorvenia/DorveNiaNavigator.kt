/*
 * Turns each DorveNiaNavEvent passed to handleNavigation into one navigation action for the
 * hosting fragment. Close events dismiss the fragment, live-tile events build a VelletixLiveRoute
 * and navigate with the fragment's nav controller, and PDP, player and paywall events are handed
 * to the injected helper objects with the event's fields. The held fragment is used only by the
 * close and live-tile paths. Each event leads to exactly one action.
 */
package com.galratec.navigation.ui.navigator.dorvenia

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.catalog.model.RailDefinition
import com.galratec.feature.dorvenia.ui.DorveNiaNavEvent
import com.galratec.navigation.ui.navigator.findNavController
import com.dortano.ui.arch.NavigationHandler
import velletix.VelletixLiveRoute

class DorveNiaNavigator(
    private val fragment: Fragment,
    private val openPaywallScreenViaDorveNia: OpenPaywallScreenViaDorveNia,
    private val openPdpScreenViaDorveNia: OpenPdpScreenViaDorveNia,
    private val openPlayerScreenViaDorveNia: OpenPlayerScreenViaDorveNia,
) : NavigationHandler<DorveNiaNavEvent> {

    /**
     * A close event only has an effect when the host is a DialogFragment; a plain Fragment host is
     * left as it is.
     */
    private fun dismissFragment() {
        if (fragment is DialogFragment) fragment.dismiss()
    }

    private fun openTileScreen(
        tileId: String,
        railId: RailDefinition.ContentId?,
        pageId: String?,
        providerVariantId: String?,
    ) {
        // The rail id is unwrapped to its raw value and stays null when the event carries no rail.
        val route = VelletixLiveRoute(
            tileId = tileId,
            railId = railId?.value,
            pageId = pageId,
            providerVariantId = providerVariantId,
        )
        fragment.findNavController().navigate(route)
    }

    private suspend fun openPdpScreen(
        tileId: String,
        railId: RailDefinition.ContentId?,
        pageId: String?,
        parentPageId: String?,
    ) {
        // The PDP path takes no providerVariantId, unlike the player and live-tile paths.
        openPdpScreenViaDorveNia.navigateToPdp(tileId, railId, pageId, parentPageId)
    }

    private suspend fun openPaywallScreen(tileId: String, requiredContentSegments: List<String>, requiredAccountSegments: List<String>) {
        // The content and account segment lists are passed on unchanged, so any empty or missing
        // segments are left for the paywall helper to handle.
        openPaywallScreenViaDorveNia.invoke(tileId, requiredContentSegments, requiredAccountSegments)
    }

    private suspend fun openPlayerScreen(
        tileId: String,
        railId: RailDefinition.ContentId?,
        pageId: String?,
        parentPageId: String?,
        providerVariantId: String?,
    ) {
        // Player events always request the main content in the full player: no trailer, no
        // floating player and no starting media index, with providerVariantId passed on as
        // received.
        openPlayerScreenViaDorveNia.openPlayer(
            tileId = tileId,
            railId = railId,
            pageId = pageId,
            showTrailer = false,
            providerVariantId = providerVariantId,
            useFloatingPlayer = false,
            currentMediaIndex = null,
            parentPageId = parentPageId,
        )
    }

    /**
     * Every DorveNiaNavEvent type is handled in this one exhaustive when, so adding an event type
     * means adding a branch here.
     */
    override suspend fun handleNavigation(navigationIntent: DorveNiaNavEvent) {
        when (navigationIntent) {
            // CloseEvent is matched by equality rather than by type, while every other branch uses
            // a type check, so its fields can be read directly.
            DorveNiaNavEvent.CloseEvent -> dismissFragment()
            is DorveNiaNavEvent.OpenLegacyPdpEvent -> openPdpScreen(
                tileId = navigationIntent.tileId,
                railId = navigationIntent.railId,
                pageId = navigationIntent.pageId,
                parentPageId = navigationIntent.parentPageId,
            )
            is DorveNiaNavEvent.OpenPlayerEvent -> openPlayerScreen(
                tileId = navigationIntent.tileId,
                railId = navigationIntent.railId,
                pageId = navigationIntent.pageId,
                parentPageId = navigationIntent.parentPageId,
                providerVariantId = navigationIntent.providerVariantId,
            )
            is DorveNiaNavEvent.OpenPaywallEvent -> openPaywallScreen(
                tileId = navigationIntent.tileId,
                requiredContentSegments = navigationIntent.requiredContentSegments,
                requiredAccountSegments = navigationIntent.requiredAccountSegments,
            )
            is DorveNiaNavEvent.OpenVelletixLiveEvent -> openTileScreen(
                tileId = navigationIntent.tileId,
                railId = navigationIntent.railId,
                pageId = navigationIntent.pageId,
                providerVariantId = navigationIntent.providerVariantId,
            )
        }
    }
}
