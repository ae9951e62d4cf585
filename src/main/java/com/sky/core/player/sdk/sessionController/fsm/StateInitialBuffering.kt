/*
 * Handles the phase after the manifest while the first buffer fills. play is the normal way out:
 * it closes initial-buffer timing, marks Playing, stops the ticker, sends a heartbeat, tells
 * addons and listeners, then moves to StatePlaying. play, pause, sessionError, finish and kill
 * stop ticking. preload, preloadComplete, seek and rebuffer leave the ticker as it is, and retry
 * starts it. initialBuffer, manifestLoaded, load and startManifest are accepted and ignored, so
 * repeated loading calls do not change state.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.log.Event
import com.sky.core.player.sdk.log.LoadingEventType
import com.sky.core.player.sdk.log.SessionEventType
import com.sky.core.player.sdk.sessionController.SessionStatus

internal class StateInitialBuffering(override val stateMachine: StateMachine) : State {

    override fun priority(): Int  = Int.MIN_VALUE

    override fun initialBuffer() {  }

    override fun manifestLoaded() {  }

    override fun load() {  }

    override fun startManifest() {  }

    override fun preload() {
        stateMachine.transitionTo(StatePreloading(stateMachine))
    }

    override fun preloadComplete()  {
        stateMachine.transitionTo(StatePreloadComplete(stateMachine))
    }

    /**
     * We have reached our initial buffer for the stream. Move to actual playout
     */
    override fun play()  {
        // Make sure Initial Buffer time is recorded and start Playing Timer
        with(stateMachine.videoStartupTimer) {
            // Playing is logged before the InitialBuffer End event, both on the same timer.
            val playingEvent = Event.Session(SessionEventType.Playing)
            log(playingEvent)
            val initBufferEnd = Event.InitialBuffer(LoadingEventType.End)
            log(initBufferEnd)
        }

        // Ticking stops before the heartbeat and the addon and playing notifications, and the
        // transition comes last, after all callbacks have run.
        stateMachine.stopTicking()          // Stop ticking
        stateMachine.heartbeat()    // Call heartbeat
        stateMachine.addonCallbacks.nativePlayerReadyToPlay()
        stateMachine.notifyPlaying()

        stateMachine.transitionTo(StatePlaying(stateMachine))
    }

    override fun pause()  {
        stateMachine.stopTicking()          // Stop ticking

        // Addons get ready-to-play before will-pause, so a pause during initial buffering still
        // reports that the player became ready.
        stateMachine.addonCallbacks.run {
            nativePlayerReadyToPlay()
            nativePlayerWillPause()
        }

        stateMachine.transitionTo(StatePaused(stateMachine))
    }

    override fun sessionError(error: SessionError)  {
        stateMachine.stopTicking()          // Stop ticking
        stateMachine.transitionTo(StateErrored(stateMachine, error))
    }

    /**
     * The PlayerError goes straight to sessionError, so it also stops ticking and reaches
     * StateErrored with the same error object.
     */
    override fun playerError(error: PlayerError)  {
        sessionError(error)
    }

    override fun seek()  {
        stateMachine.transitionTo(StateLoadingSeeking(stateMachine))
    }

    override fun finish()  {
        stateMachine.stopTicking()
        stateMachine.transitionTo(StateFinished(stateMachine))
    }

    override fun rebuffer()  {
        stateMachine.transitionTo(StateRebuffering(stateMachine))
    }

    /**
     * The timer is reset before StateElteRoRecovery takes over.
     */
    override fun elteRoRecovery()  {
        stateMachine.resetTimer()
        stateMachine.transitionTo(StateElteRoRecovery(stateMachine))
    }

    /**
     * Status is set to REBUFFERING with a null second argument, then ticking restarts before the
     * move to StateRetrying.
     */
    override fun retry()  {
        stateMachine.updateSessionStatus(SessionStatus.REBUFFERING, null)
        stateMachine.startTicking()
        stateMachine.transitionTo(StateRetrying(stateMachine))
    }

    override fun kill()  {
        stateMachine.stopTicking()          // Stop ticking
        stateMachine.transitionTo(StateKilled(stateMachine))
    }

    override fun name()  = "StateInitialBuffering"

}
