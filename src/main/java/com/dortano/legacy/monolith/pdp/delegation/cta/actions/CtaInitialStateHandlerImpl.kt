package com.dortano.legacy.monolith.pdp.delegation.cta.actions

import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import app.hero.CtaButtonsData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class CtaInitialStateHandlerImpl : CtaInitialStateHandler {
    override fun updateState(pdpState: MutableStateFlow<PdpState>) {
        // Runs only while the data is not yet ready, and marks it ready only when watchlist,
        // watchNow and series are all present and ready to interact. A null sub-state counts as
        // not ready, so the flag stays false until all three exist.
        pdpState.value.ctaButtonsData.takeIf { data: CtaButtonsData -> !data.isReady }?.let { data ->
            if (
                data.watchlist?.isReadyToInteract ?: false &&
                data.watchNow?.isReadyToInteract ?: false &&
                data.series?.isReadyToInteract ?: false
            ) {
                // The copy is built from the current value inside update rather than the snapshot
                // read above, so a change made in between by another writer is kept.
                pdpState.update { it.copy(ctaButtonsData = it.ctaButtonsData.copy(isReady = true)) }
            }
        }
    }
}
