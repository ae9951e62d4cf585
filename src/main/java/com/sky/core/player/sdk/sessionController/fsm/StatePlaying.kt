/*
 * Handles player events while content is playing. Most exits save a bookmark first: a mid-stream
 * one for pause, rebuffer, seek and finish, or an end-of-stream one for stop and error.
 * Rebuffering and seeking also start the shared timer and tell the addon manager about buffering
 * before transitionTo is called.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.sessionController.SessionStatus

class StatePlaying(
    val stateMachine: StateMachine
) : State {
    override fun becomeActive() {
        // Every arrival here sets enteredPlayingState and clears the retrying flag, whichever
        // state the transition came from.
        stateMachine.notify(SessionStatus.PLAYING)
        stateMachine.enteredPlayingState = true
        stateMachine.retrying = false
    }

    override fun playerErrored(playerError: SessionError) {
        stateMachine.setEndOfStreamBookmark()
        stateMachine.transitionTo(StateErrored(stateMachine, playerError))
    }

    override fun playerExternalDisplayPresent(playerError: SessionError) {
        playerErrored(playerError)
    }

    override fun playerFinished() {
        stateMachine.setMidstreamBookmark()
        stateMachine.transitionTo(StateFinished(stateMachine))
    }

    override fun playerPaused() {
        stateMachine.setMidstreamBookmark()
        stateMachine.addonManagerNativePlayerWillPause()
        stateMachine.transitionTo(StatePaused(stateMachine))
    }

    override fun playerPlaying() {
        // Already playing so do nothing
    }

    override fun playerRebuffering() {
        stateMachine.setMidstreamBookmark()
        stateMachine.startTimer()
        stateMachine.addonManagerNativePlayerIsBuffering()
        stateMachine.transitionTo(StateRebuffering(stateMachine))
    }

    override fun playerRetrying() {
        // Unlike rebuffering, the retry path neither saves a bookmark nor starts the timer.
        stateMachine.notify(SessionStatus.REBUFFERING)
        stateMachine.addonManagerNativePlayerIsBuffering()
        stateMachine.transitionTo(StateRetrying(stateMachine))
    }

    override fun playerSeeking() {
        stateMachine.setMidstreamBookmark()
        stateMachine.startTimer()
        stateMachine.addonManagerNativePlayerIsBuffering()
        stateMachine.transitionTo(StateSeeking(stateMachine))
    }

    override fun playerStopped() {
        stateMachine.setEndOfStreamBookmark()
        stateMachine.transitionTo(StateKilled(stateMachine))
    }

    /**
     * This returns a non-null Int, while the paused and rebuffering states declare Int?.
     */
    override fun playbackPosition(): Int = stateMachine.timelineCurrentPosition()

    override fun elteRoRecovery() {
        stateMachine.startTimer()
        stateMachine.transitionTo(StateElteRoRecovery(stateMachine))
    }
}
