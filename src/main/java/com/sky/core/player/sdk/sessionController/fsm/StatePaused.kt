/*
 * Handles player events while the session is paused. Each override saves the bookmark its event
 * needs, starts or stops the shared timer, tells the addon manager, and then passes control to the
 * next state through transitionTo. Errors and external-display notices share one path to
 * StateErrored, and a repeated pause is ignored.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.sessionController.SessionStatus

class StatePaused(
    val stateMachine: StateMachine
) : State {
    override fun becomeActive() {
        stateMachine.notify(SessionStatus.PAUSED)
    }

    override fun playerErrored(playerError: SessionError) {
        // The end-of-stream bookmark is set before moving to StateErrored, in the same way as the
        // stop path.
        stateMachine.setEndOfStreamBookmark()
        stateMachine.transitionTo(StateErrored(stateMachine, playerError))
    }

    override fun playerExternalDisplayPresent(playerError: SessionError) {
        playerErrored(playerError)
    }

    override fun playerPlaying() {
        stateMachine.setMidstreamBookmark()
        // This stops the timer before playback resumes, even though this state never starts it.
        stateMachine.stopTimer()
        stateMachine.addonManagerNativePlayerWillPlay()
        stateMachine.transitionTo(StatePlaying(stateMachine))
    }

    override fun playerPaused() {
        // Already paused, do nothing.
    }

    override fun playerRebuffering() {
        stateMachine.startTimer()
        stateMachine.addonManagerNativePlayerIsBuffering()
        stateMachine.transitionTo(StateRebuffering(stateMachine))
    }

    override fun playerStopped() {
        stateMachine.setEndOfStreamBookmark()
        stateMachine.transitionTo(StateKilled(stateMachine))
    }

    override fun playbackPosition(): Int? = stateMachine.timelineCurrentPosition()

    override fun elteRoRecovery() {
        stateMachine.startTimer()
        stateMachine.transitionTo(StateElteRoRecovery(stateMachine))
    }

    override fun playerRetrying() {
        // REBUFFERING is announced here, before the switch to StateRetrying.
        stateMachine.notify(SessionStatus.REBUFFERING)
        stateMachine.addonManagerNativePlayerIsBuffering()
        stateMachine.transitionTo(StateRetrying(stateMachine))
    }

    override fun playerSeeking() {
        stateMachine.transitionTo(StateSeeking(stateMachine))
    }

}
