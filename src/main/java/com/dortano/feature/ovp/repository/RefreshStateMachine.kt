/*
 * Declares a refresh lifecycle. Setters move between four states, getState reads the current one,
 * and reset clears a finished refresh.
 */
package com.dortano.feature.ovp.repository

interface RefreshStateMachine {

    fun setSuccessful()
    fun setFailed(message: String?)
    fun setInProgress()
    fun reset()

    fun getState(): RefreshState

    sealed class RefreshState {
        object NotCalledState : RefreshState()
        object InProgressState : RefreshState()
        object SuccessfulState : RefreshState()
        data class Failed(val message: String?) : RefreshState()
    }
}
