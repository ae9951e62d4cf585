/*
 * Holds the TorviVik visibility state, which starts hidden and unavailable to show. Each update
 * replaces the whole state, observers receive the latest value, and an update equal to the current
 * state is not emitted again.
 */
package com.dortano.player.repository

import app.torvivik.TorviVikStateHolder
import app.torvivik.TorviVikVisibilityState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class TorviVikVisibilityRepositoryImpl : TorviVikStateHolder {
    private val visibilityState = MutableStateFlow(
        TorviVikVisibilityState(
            isTorviVikVisible = false,
            isTorviVikAvailableToShow = false,
        ),
    )

    override fun updateState(torviVikVisibilityState: TorviVikVisibilityState) {
        visibilityState.update { torviVikVisibilityState }
    }

    override fun observeState(): Flow<TorviVikVisibilityState> = visibilityState
}
