/*
 * Lists the navigation intents the concurrency screen passes to its NavigationHandler: upgrade,
 * play an asset again from a given origin, close, or quit.
 */
package com.galratec.feature.concurrencytemplate.ui

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.ui.arch.NavigationIntent

sealed interface ConcurrencyNavigation : NavigationIntent {
    data object Upgrade : ConcurrencyNavigation
    /**
     * This is the only intent that carries data, the asset and its playback origin.
     */
    data class PlayAgain(
        val asset: ItemBasicDetails,
        val playbackOrigin: PlaybackOrigin,
    ) : ConcurrencyNavigation
    data object Close : ConcurrencyNavigation
    data object Quit : ConcurrencyNavigation
}
