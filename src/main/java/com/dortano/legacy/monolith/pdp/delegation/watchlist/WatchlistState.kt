/*
 * Immutable watchlist button state. Defaults describe a visible, enabled button that is not yet
 * ready, not in the watchlist and showing no error.
 */
package com.dortano.legacy.monolith.pdp.delegation.watchlist

import com.dortano.ui.core.ConsumableEvent

data class WatchlistState(
    val isReadyToInteract: Boolean = false,
    val isInWatchlist: Boolean = false,
    val isEnabled: Boolean = true,
    val showError: ConsumableEvent<String>? = null,
    val showSelectedState: Boolean = false,
    val isVisible: Boolean = true,
    val isUpcomingAsset: Boolean = false,
)
