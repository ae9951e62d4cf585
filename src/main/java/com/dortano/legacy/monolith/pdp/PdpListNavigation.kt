package com.dortano.legacy.monolith.pdp

import com.selnelix.models.PaywallIntentParams
import com.selnelix.player.model.VideoMetaData
import com.dortano.ui.arch.NavigationIntent
import upsell.ixvirix.UpsellIxviRixIntentParams

/**
 * Where the PDP episode list (PdpListFragment) navigates to, handed to its navigation handler. In
 * no file: written from the fragment, which sends each as its episodes state's one-shot events
 * fire, and from its members injector, which names it.
 */
sealed interface PdpListNavigation : NavigationIntent {

    /** The upsell journey for an episode the account's plan does not cover. */
    data class UpsellParams(
        val params: UpsellIxviRixIntentParams,
    ) : PdpListNavigation

    /** The paywall for an episode's content segments. */
    data class PaywallParams(
        val params: PaywallIntentParams,
    ) : PdpListNavigation

    /** The season selector, when its title is clicked. */
    data object OpenSeasonSelector : PdpListNavigation

    /** The player, for the clicked episode's metadata. */
    data class PlaybackParams(
        val videoMetadata: VideoMetaData,
    ) : PdpListNavigation
}
