/*
 * Drives a session while its media is loading. On entry it notifies listeners of LOADING. Each
 * player event is handled by calling helpers on the shared state machine and then handing control
 * to the next state through transitionTo. Stopping the timer marks loading as over. The timer
 * keeps running for seek, rebuffer and retry, and it is restarted for ELTE RO recovery.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.log.Event
import com.sky.core.player.sdk.log.PlayerEngineEventType
import com.sky.core.player.sdk.log.SessionEventType
import com.sky.core.player.sdk.sessionController.SessionStatus

internal class StateLoading(val stateMachine: StateMachine) : State {

    override fun becomeActive() {
        stateMachine.notify(SessionStatus.LOADING)
    }

    override fun playerLoading() {
        // Idempotent so do nothing here...
    }

    /**
     * Reaching play ends loading. The player-engine Loaded and session Playing startup milestones
     * are both recorded before the timer stops. The bookmark, addon and CDN capping steps then run
     * before StatePlaying takes over.
     */
    override fun playerPlaying() {
        with(stateMachine) {
            startupMilestone(Event.PEI(PlayerEngineEventType.Loaded))
            startupMilestone(Event.Session(SessionEventType.Playing))
            stopTimer()

            setMidstreamBookmark()
            addonManagerNativePlayerWillPlay()
            startCdnCappingService()

            // Playing
            transitionTo(StatePlaying(this))
        }
    }

    /**
     * Pausing before playback started still ends the timing, so the timer stops before addons are
     * told about the pause.
     */
    override fun playerPaused() {
        with(stateMachine) {
            stopTimer()

            addonManagerNativePlayerWillPause()

            transitionTo(StatePaused(this))
        }
    }

    /**
     * Seeking, rebuffering and retrying are the only exits here that leave the timer running.
     * Every other exit stops it or, for ELTE RO recovery, restarts it.
     */
    override fun playerSeeking() {
        with(stateMachine) {
            // LoadingSeeking
            transitionTo(StateLoadingSeeking(this))
        }
    }

    override fun playerRebuffering() {
        with(stateMachine) {
            // Rebuffering
            transitionTo(StateRebuffering(this))
        }
    }

    /**
     * Retrying is reported to listeners as REBUFFERING. That status is sent here, before
     * StateRetrying is created.
     */
    override fun playerRetrying() {
        with(stateMachine) {
            notify(SessionStatus.REBUFFERING)

            addonManagerNativePlayerIsBuffering()

            transitionTo(StateRetrying(this))
        }
    }

    override fun playerErrored(playerError: SessionError) {
        with(stateMachine) {
            stopTimer()

            // Errored
            transitionTo(StateErrored(this, playerError))
        }
    }

    override fun playerFinished() {
        with(stateMachine) {
            stopTimer()

            // Finished
            transitionTo(StateFinished(this))
        }
    }

    override fun playerExternalDisplayPresent(playerError: SessionError) {
        // Handled like any other player error
        playerErrored(playerError)
    }

    /**
     * No position is reported while loading, so callers get null.
     */
    override fun playbackPosition(): Int? {
        return null
    }

    /**
     * Unlike the other events, this restarts the timer before moving to StateElteRoRecovery.
     */
    override fun elteRoRecovery() {
        with(stateMachine) {
            startTimer()

            // ElteRoRecovery
            transitionTo(StateElteRoRecovery(this))
        }
    }

    override fun playerStopped() {
        with(stateMachine) {
            stopTimer()

            // Killed
            transitionTo(StateKilled(this))
        }
    }
}
