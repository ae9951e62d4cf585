/*
 * Maps a WatchlistState onto the watchlist entry of the PDP CTA buttons data, replacing any
 * earlier watchlist entry as a whole while the rest of the buttons data stays as it was.
 */
package com.dortano.legacy.monolith.pdp.delegation.cta.actions

import com.dortano.legacy.monolith.pdp.delegation.watchlist.WatchlistState
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import app.hero.CtaButtonsData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class WatchlistCtaHandlerImpl : WatchlistCtaHandler {
    override fun updateWatchlistCta(
        watchlistState: WatchlistState,
        pdpState: MutableStateFlow<PdpState>,
    ) {
        // The flags are read once before update, so a retried update lambda reuses the same
        // values.
        val isInWatchlist = watchlistState.isInWatchlist
        val isEnabled = watchlistState.isEnabled
        val isReadyToInteract = watchlistState.isReadyToInteract
        // The selected-state flag is stored under the name isSeasonAvodManage.
        val isSeasonAvodManage = watchlistState.showSelectedState
        val isVisible = watchlistState.isVisible

        // Unlike the watch-now handler this leaves isReady untouched; the isReadyToInteract
        // written here is one of the three flags CtaInitialStateHandlerImpl checks before setting
        // isReady.
        pdpState.update {
            it.copy(
                ctaButtonsData = it.ctaButtonsData.copy(
                    watchlist = CtaButtonsData.WatchlistData(
                        isInWatchlist = isInWatchlist,
                        isEnabled = isEnabled,
                        isReadyToInteract = isReadyToInteract,
                        isSeasonAvodManage = isSeasonAvodManage,
                        isVisible = isVisible,
                    ),
                ),
            )
        }
    }
}
