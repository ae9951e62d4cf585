package com.dortano.legacy.monolith.pdp.delegation.cta.actions

import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Handler that controls initial state of CTA buttons.
 */
interface CtaInitialStateHandler {

    /**
     * Updates PDP state based on nested substates of
     * each button in ctaButtonsData
     */
    fun updateState(pdpState: MutableStateFlow<PdpState>)
}
