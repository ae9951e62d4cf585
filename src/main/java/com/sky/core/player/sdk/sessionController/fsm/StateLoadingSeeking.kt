/*
 * Tracks a seek made while playback is still loading. On entry it announces SEEKING. Each player
 * event updates the shared state machine, usually stopping the timer and telling addons, and then
 * moves to the state that the event implies.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.sessionController.SessionStatus

internal class StateLoadingSeeking(val stateMachine: StateMachine): State {

    override fun becomeActive() {
        stateMachine.notify(SessionStatus.SEEKING)
    }

    /**
     * Unlike the playing path in StateLoading, the bookmark is set before the timer stops. No
     * startup milestones are recorded and no CDN capping service is started.
     */
    override fun playerPlaying() {
        with(stateMachine) {
            setMidstreamBookmark()
            stopTimer()

            addonManagerNativePlayerWillPlay()

            // Playing
            transitionTo(StatePlaying(this))
        }
    }

    /**
     * Rebuffering and retrying keep the timer running, while every other exit from this state
     * stops it.
     */
    override fun playerRebuffering() {
        with(stateMachine) {
            // Rebuffering
            transitionTo(StateRebuffering(this))
        }
    }

    /**
     * The status sent for a retry is REBUFFERING, which matches StateLoading.
     */
    override fun playerRetrying() {
        with(stateMachine) {
            notify(SessionStatus.REBUFFERING)

            addonManagerNativePlayerIsBuffering()

            // Retrying
            transitionTo(StateRetrying(this))
        }
    }

    override fun playerFinished() {
        with(stateMachine) {
            stopTimer()

            // Finished
            transitionTo(StateFinished(this))
        }
    }

    override fun playerErrored(playerError: SessionError) {
        with(stateMachine) {
            stopTimer()

            // Errored
            transitionTo(StateErrored(this, playerError))
        }
    }

    override fun playerStopped() {
        with(stateMachine) {
            stopTimer()

            // Killed
            transitionTo(StateKilled(this))
        }
    }

    override fun playerExternalDisplayPresent(playerError: SessionError) {
        // Handled like any other player error
        playerErrored(playerError)
    }

    override fun playerPaused() {
        with(stateMachine) {
            stopTimer()
            addonManagerNativePlayerWillPause()

            // Paused
            transitionTo(StatePaused(this))
        }
    }
}
