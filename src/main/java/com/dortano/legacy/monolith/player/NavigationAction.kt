/*
 * Declares the closed set of navigation requests, each also a NavigationIntent. Each variant
 * carries only the arguments its destination takes. Because the interface is sealed, a `when` over
 * NavigationAction can be exhaustive without an else branch.
 */
package com.dortano.legacy.monolith.player

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.selnelix.models.PaywallIntentParams
import com.selnelix.player.model.VideoMetaData
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.ui.arch.NavigationIntent
import upsell.ixvirix.UpsellIxviRixIntentParams

sealed interface NavigationAction : NavigationIntent {
    data class OpenPaywall(val params: PaywallIntentParams) : NavigationAction
    data class OpenUpsell(val params: UpsellIxviRixIntentParams) : NavigationAction
    data class OpenInfoWebPage(val slug: String) : NavigationAction
    data class OpenPdp(val item: ItemBasicDetails, val intentFlags: List<Int>) : NavigationAction
    /**
     * As a data object, OpenTemplate has one instance with no payload, so all uses compare equal.
     */
    data object OpenTemplate : NavigationAction

    data class OpenTemplateConcurrency(
        val item: ItemBasicDetails,
        val playbackOrigin: PlaybackOrigin,
    ) : NavigationAction

    /**
     * OpenPlayer is a plain class rather than a data class, so two instances are equal only when
     * they are the same reference.
     */
    class OpenPlayer : NavigationAction {
        // Both accessors always throw; this action carries no data.
        val videoMetaData: VideoMetaData
            get() = throw NullPointerException()
        val playbackOrigin: PlaybackOrigin
            get() = throw NullPointerException()
    }
}
