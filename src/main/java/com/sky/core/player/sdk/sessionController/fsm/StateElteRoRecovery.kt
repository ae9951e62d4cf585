/*
 * Handles a live preroll item error in the session state machine: entering the state runs the
 * machine's error callback, and then player events choose the next state. Playing, paused and
 * error events stop the timer before moving on, while stop events are logged and ignored.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.cvLogger.CvLog
import com.sky.core.player.sdk.exception.SessionError

internal class StateElteRoRecovery(
    val stateMachine: StateMachine
) : State {

    override fun becomeActive() {
        // Entering this state runs the machine's live preroll error handling
        stateMachine.handleElteRoItemErrorLambda()
    }

    override fun playerLoading() {
        stateMachine.transitionTo(StateLoading(stateMachine))
    }

    override fun playerPlaying() {
        stateMachine.stopTimer()
        stateMachine.transitionTo(StatePlaying(stateMachine))
    }

    override fun playerPaused() {
        stateMachine.stopTimer()
        stateMachine.transitionTo(StatePaused(stateMachine))
    }

    /**
     * Unlike playing and paused, loading and rebuffering leave the timer running.
     */
    override fun playerRebuffering() {
        stateMachine.transitionTo(StateRebuffering(stateMachine))
    }

    /**
     * No playback position is reported during recovery.
     */
    override fun playbackPosition(): Int? = null

    override fun playerExternalDisplayPresent(playerError: SessionError) {
        playerErrored(playerError)
    }

    override fun playerErrored(playerError: SessionError) {
        stateMachine.stopTimer()
        stateMachine.transitionTo(StateErrored(stateMachine, playerError))
    }

    override fun playerStopped() {
        CvLog.d(logTag) { "playerStopped: ignoring this event during live preroll recovery" }
    }
}
