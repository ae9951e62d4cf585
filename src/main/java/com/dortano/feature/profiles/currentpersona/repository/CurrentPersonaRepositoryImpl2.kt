package com.dortano.feature.profiles.currentpersona.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import persona2.CurrentPersonaState

/**
 * Holds the current persona state in a [MutableStateFlow] and exposes it as a [Flow].
 */
internal class CurrentPersonaRepositoryImpl2 : CurrentPersonaStateSource {

    /**
     * Starts from a default CurrentPersonaState, so observers receive a value immediately, before
     * any update arrives.
     */
    private val mutableState = MutableStateFlow(CurrentPersonaState())

    override fun updateState(currentPersonaState: CurrentPersonaState) {
        // StateFlow drops a value equal to the current one, so repeating the same state does not
        // re-notify collectors.
        mutableState.value = currentPersonaState
    }

    private val state = mutableState

    override fun observeState(): Flow<CurrentPersonaState> = state
}
