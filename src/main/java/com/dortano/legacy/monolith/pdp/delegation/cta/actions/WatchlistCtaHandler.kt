package com.dortano.legacy.monolith.pdp.delegation.cta.actions

import com.dortano.legacy.monolith.pdp.delegation.watchlist.WatchlistState
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Builds the Watchlist part of the CTA state from a WatchlistState.
 */
interface WatchlistCtaHandler {

    /**
     * Updates WatchList-related state of PDP based on
     * flags provided by WatchlistState
     */
    fun updateWatchlistCta(
        watchlistState: WatchlistState,
        pdpState: MutableStateFlow<PdpState>,
    )
}
