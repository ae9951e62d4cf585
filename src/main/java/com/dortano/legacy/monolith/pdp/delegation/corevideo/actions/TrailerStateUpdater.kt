package com.dortano.legacy.monolith.pdp.delegation.corevideo.actions

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState

/**
 * Updates PDP trailer state objects.
 */
internal interface TrailerStateUpdater {
    /**
     * Returns a new [PdpState.TrailerState] that is an update of the [trailerState],
     * for provided [asset].
     */
    suspend operator fun invoke(
        asset: ItemBasicDetails,
        trailerState: PdpState.TrailerState
    ): PdpState.TrailerState
}
