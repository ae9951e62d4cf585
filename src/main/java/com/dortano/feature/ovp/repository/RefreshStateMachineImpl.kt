/*
 * Holds one mutable refresh state in memory, starting at NotCalledState. Each setter overwrites it
 * without checking the previous state.
 */
package com.dortano.feature.ovp.repository

class RefreshStateMachineImpl : RefreshStateMachine {

    private var state: RefreshStateMachine.RefreshState =
        RefreshStateMachine.RefreshState.NotCalledState

    override fun getState(): RefreshStateMachine.RefreshState = state

    override fun reset() {
        // Only finished states go back to NotCalledState. A reset during InProgressState or
        // NotCalledState leaves the state unchanged.
        if (state is RefreshStateMachine.RefreshState.SuccessfulState ||
            state is RefreshStateMachine.RefreshState.Failed
        ) {
            state = RefreshStateMachine.RefreshState.NotCalledState
        }
    }

    override fun setSuccessful() {
        state = RefreshStateMachine.RefreshState.SuccessfulState
    }

    override fun setFailed(message: String?) {
        state = RefreshStateMachine.RefreshState.Failed(message)
    }

    override fun setInProgress() {
        state = RefreshStateMachine.RefreshState.InProgressState
    }
}
