/*
 * Holds the session while the player retries playback. Entry sets the machine's isRetrying flag,
 * and the error and stop paths clear it before moving to StateErrored or StateKilled.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError

class StateRetrying(val stateMachine: StateMachine) : State {

    override fun becomeActive() {
        stateMachine.isRetrying = true
    }

    /**
     * Retrying has no playback position, so callers get null.
     */
    override fun playbackPosition(): Int? = null

    override fun playerErrored(playerError: SessionError) {
        stateMachine.isRetrying = false
        stateMachine.transitionTo(StateErrored(stateMachine, playerError))
    }

    // An external display is handled like a player error
    override fun playerExternalDisplayPresent(playerError: SessionError) {
        playerErrored(playerError)
    }

    override fun playerStopped() {
        stateMachine.isRetrying = false
        stateMachine.transitionTo(StateKilled(stateMachine))
    }

    /**
     * isRetrying is left set on this path: only the error and stop handlers reset it. The timer
     * restarts and the buffering-after-retry hook runs before control passes to
     * StateMakingPlayoutRequest.
     */
    override fun makingPlayoutRequest() {
        stateMachine.startTimer()
        stateMachine.bufferingAfterRetryLambda()
        stateMachine.transitionTo(StateMakingPlayoutRequest(stateMachine))
    }
}
