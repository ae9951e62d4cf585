/*
 * Contract for a stream of trailer playback states, derived from the shared PDP state flow passed
 * in.
 */
package com.dortano.legacy.monolith.pdp.delegation.corevideo.actions

import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import playback.session2.PlaybackState

internal interface TrailerStatusSource {
    fun observeStatus(pdpState: MutableStateFlow<PdpState>): Flow<PlaybackState>
}
