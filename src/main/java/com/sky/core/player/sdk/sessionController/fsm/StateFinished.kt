/*
 * Entering the state reports FINISHED, but later events can still move the session on. Seeking and
 * rebuffering lead back to active states, errors or an external display lead to StateErrored, and
 * stopping leads to StateKilled.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.sessionController.SessionStatus

internal class StateFinished(val stateMachine: StateMachine) : State {

    override fun becomeActive() {
        stateMachine.notify(SessionStatus.FINISHED)
    }

    /**
     * Reports the last known position cut to an Int, or null if no position is known.
     */
    override fun playbackPosition(): Int? = stateMachine.lastKnownPlaybackPosition?.toInt()

    override fun playerErrored(playerError: SessionError) {
        stateMachine.transitionTo(StateErrored(stateMachine, playerError))
    }

    override fun playerExternalDisplayPresent(playerError: SessionError) {
        playerErrored(playerError)
    }

    override fun playerSeeking() {
        stateMachine.transitionTo(StateSeeking(stateMachine))
    }

    override fun playerRebuffering() {
        stateMachine.transitionTo(StateRebuffering(stateMachine))
    }

    override fun playerStopped() {
        stateMachine.transitionTo(StateKilled(stateMachine))
    }
}
