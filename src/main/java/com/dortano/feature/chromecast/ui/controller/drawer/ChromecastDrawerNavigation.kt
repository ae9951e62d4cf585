/*
 * Navigation intents emitted by the Chromecast drawer. Paywall and upsell carry the asset's
 * content segments, which may be null. Web page carries a URL.
 */
package com.dortano.feature.chromecast.ui.controller.drawer

import com.dortano.ui.arch.NavigationIntent

sealed interface ChromecastDrawerNavigation : NavigationIntent {
    data class NavigateToPaywallJourney(
        val assetContentSegments: List<String>?,
    ) : ChromecastDrawerNavigation

    data class NavigateToUpsellJourney(
        val assetContentSegments: List<String>?,
    ) : ChromecastDrawerNavigation

    data class NavigateToWebPage(
        val url: String,
    ) : ChromecastDrawerNavigation
}
