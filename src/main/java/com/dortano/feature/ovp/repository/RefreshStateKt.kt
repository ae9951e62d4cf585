package com.dortano.feature.ovp.repository

/**
 * Extension function to describe RefreshState as a string.
 */
fun RefreshStateMachine.RefreshState.describe(): String = when (this) {
    is RefreshStateMachine.RefreshState.NotCalledState -> "Refresh not called"
    is RefreshStateMachine.RefreshState.InProgressState -> "Refresh in progress"
    is RefreshStateMachine.RefreshState.SuccessfulState -> "Refresh successful"
    is RefreshStateMachine.RefreshState.Failed -> "Refresh failed${message.let { if (it != null) ": $it" else "" }}"
}
