/*
 * Stores the muted flag in a state flow starting at false; collectors get the current value first,
 * and repeated equal values are skipped.
 */
package com.dortano.player.repository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class MuteStoreImpl: MuteStore {
    private val mutedState = MutableStateFlow(false)

    override fun observeMuted(): StateFlow<Boolean> = mutedState

    override fun setMuted(isMuted: Boolean) {
        mutedState.value = isMuted
    }
}
