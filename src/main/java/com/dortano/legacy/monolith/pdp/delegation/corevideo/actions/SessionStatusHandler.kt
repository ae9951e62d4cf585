package com.dortano.legacy.monolith.pdp.delegation.corevideo.actions

import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import playback.session2.PlaybackState

/**
 * Declared in no file; written from its implementation: follows the trailer's playback status and
 * keeps the PDP's trailer flags in step with it.
 */
internal interface SessionStatusHandler {
    fun startObservingSessionStatus(pdpState: MutableStateFlow<PdpState>): Flow<PlaybackState>
}
