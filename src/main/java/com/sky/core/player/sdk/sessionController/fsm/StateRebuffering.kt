/*
 * Handles player events while playback is rebuffering. StatePlaying and StatePaused start the
 * shared timer before coming here, so most exits stop it: error, finish, pause, play, retry and
 * stop all do. Seeking leaves the timer running, and elteRoRecovery calls startTimer again. Errors
 * and stops also set an end-of-stream bookmark, while pause, play and seek set a mid-stream one.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.sessionController.SessionStatus

class StateRebuffering(
    val stateMachine: StateMachine
): State {
    override fun becomeActive() {
        stateMachine.notify(SessionStatus.REBUFFERING)
    }

    override fun playerErrored(playerError: SessionError) {
        // The timer is stopped before the bookmark is set and the transition runs, in the same
        // order that playerStopped uses.
        stateMachine.stopTimer()
        stateMachine.setEndOfStreamBookmark()
        stateMachine.transitionTo(StateErrored(stateMachine, playerError))
    }

    override fun playerExternalDisplayPresent(playerError: SessionError) {
        playerErrored(playerError)
    }

    override fun playerFinished() {
        stateMachine.stopTimer()
        // Finishing from here sets no bookmark, unlike the finish path in StatePlaying.
        stateMachine.transitionTo(StateFinished(stateMachine))
    }

    override fun playerPaused() {
        stateMachine.setMidstreamBookmark()
        stateMachine.stopTimer()
        stateMachine.addonManagerNativePlayerWillPause()
        stateMachine.transitionTo(StatePaused(stateMachine))
    }

    override fun playerPlaying() {
        stateMachine.setMidstreamBookmark()
        stateMachine.stopTimer()
        stateMachine.addonManagerNativePlayerWillPlay()
        stateMachine.transitionTo(StatePlaying(stateMachine))
    }

    override fun playerRebuffering() {
        // Do nothing. Already rebuffering.
    }

    override fun playerRetrying() {
        stateMachine.stopTimer()
        // No buffering notice is sent here, because the paths into this state already called
        // addonManagerNativePlayerIsBuffering.
        stateMachine.transitionTo(StateRetrying(stateMachine))
    }

    override fun playerSeeking() {
        stateMachine.setMidstreamBookmark()
        stateMachine.transitionTo(StateSeeking(stateMachine))
    }

    override fun playerStopped() {
        stateMachine.stopTimer()
        stateMachine.setEndOfStreamBookmark()
        stateMachine.transitionTo(StateKilled(stateMachine))
    }

    override fun playbackPosition(): Int? = stateMachine.timelineCurrentPosition()

    override fun elteRoRecovery() {
        stateMachine.startTimer()
        stateMachine.transitionTo(StateElteRoRecovery(stateMachine))
    }
}
