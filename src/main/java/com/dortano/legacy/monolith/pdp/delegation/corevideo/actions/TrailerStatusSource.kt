package com.dortano.legacy.monolith.pdp.delegation.corevideo.actions

import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import kotlinx.coroutines.flow.e0_2
import kotlinx.coroutines.flow.i_2
import playback.session2.PlaybackState

internal interface TrailerStatusSource {
    /**
     * Emits the trailer playback state for the given PDP state.
     */
    fun observeStatus(pdpState: e0_2<PdpState>): i_2<PlaybackState>
}
