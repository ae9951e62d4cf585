/*
 * Tracks a seek in progress. Entry notifies SEEKING, and each outcome event saves a bookmark and
 * moves to the matching state. Playing, paused, rebuffering and finished save a midstream
 * bookmark, while error and stop save an end-of-stream bookmark. Playing, paused and finished also
 * stop the timer, but rebuffering leaves it running.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.sessionController.SessionStatus

class StateSeeking(val stateMachine: StateMachine) : State {

    override fun becomeActive() {
        stateMachine.notify(SessionStatus.SEEKING)
    }

    override fun playerFinished() {
        stateMachine.setMidstreamBookmark()
        stateMachine.stopTimer()
        stateMachine.transitionTo(StateFinished(stateMachine))
    }

    override fun playerErrored(playerError: SessionError) {
        stateMachine.setEndOfStreamBookmark()
        stateMachine.transitionTo(StateErrored(stateMachine, playerError))
    }

    // An external display is handled like a player error
    override fun playerExternalDisplayPresent(playerError: SessionError) {
        playerErrored(playerError)
    }

    override fun playerPlaying() {
        stateMachine.setMidstreamBookmark()
        stateMachine.stopTimer()
        stateMachine.transitionTo(StatePlaying(stateMachine))
    }

    override fun playerRebuffering() {
        stateMachine.setMidstreamBookmark()
        stateMachine.transitionTo(StateRebuffering(stateMachine))
    }

    override fun playerPaused() {
        stateMachine.setMidstreamBookmark()
        stateMachine.stopTimer()
        stateMachine.addonManagerNativePlayerWillPause()
        stateMachine.transitionTo(StatePaused(stateMachine))
    }

    /**
     * A repeated seek event keeps the machine in this state and has no side effects.
     */
    override fun playerSeeking() {
    }

    /**
     * Retrying is reported as REBUFFERING, both to listeners and to the addon manager, and no
     * bookmark is saved.
     */
    override fun playerRetrying() {
        stateMachine.notify(SessionStatus.REBUFFERING)
        stateMachine.addonManagerNativePlayerIsBuffering()
        stateMachine.transitionTo(StateRetrying(stateMachine))
    }

    override fun playerStopped() {
        stateMachine.setEndOfStreamBookmark()
        stateMachine.transitionTo(StateKilled(stateMachine))
    }

    /**
     * Unlike the retrying and waiting states, which return null, a seek reports the timeline's
     * current position.
     */
    override fun playbackPosition() = stateMachine.timelineCurrentPosition()
}
