/*
 * Handles manifest loading and records its start and end on videoStartupTimer. startManifest and
 * manifestLoaded only log and stay in this state, so the timer can be driven while the machine
 * waits here. initialBuffer is the usual way on: it opens initial-buffer timing and moves to
 * StateInitialBuffering. The other exits match StateInitialBuffering: ticking stops on finish,
 * sessionError and kill, starts on retry, and the timer is reset on elteRoRecovery. load and
 * becomeActive do nothing, while play, pause, reset and playerInit go to error().
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.log.Event
import com.sky.core.player.sdk.log.LoadingEventType
import com.sky.core.player.sdk.sessionController.SessionStatus

internal class StateManifestLoading(override val stateMachine: StateMachine) : State {

    override fun priority(): Int  = Int.MIN_VALUE

    /**
     * StatePreloading already logs a Manifest Start on the way in, so calling startManifest here
     * logs another Start.
     */
    override fun startManifest() {
        // Start recording manifest timer
        val manifestStart = Event.Manifest(LoadingEventType.Start)
        stateMachine.videoStartupTimer.log(manifestStart)
    }

    /**
     * Leaves for StateMakingPlayoutRequest without logging any manifest event.
     */
    override fun makePlayoutRequest() {
        stateMachine.transitionTo(StateMakingPlayoutRequest(stateMachine))
    }

    override fun preload() {
        stateMachine.transitionTo(StatePreloading(stateMachine))
    }

    override fun preloadComplete()  {
        stateMachine.transitionTo(StatePreloadComplete(stateMachine))
    }

    override fun manifestLoaded()  {
        // Make sure Manifest load time is recorded
        val manifestEnd = Event.Manifest(LoadingEventType.End)
        stateMachine.videoStartupTimer.log(manifestEnd)
    }

    override fun initialBuffer()  {
        // Manifest has been loaded and now we are preparing buffer. Kick off timer
        with(stateMachine.videoStartupTimer) {
            // Manifest End is logged here as well as in manifestLoaded, so the end is recorded
            // even if manifestLoaded never arrived. If it did arrive, the timer receives two End
            // events.
            val manifestEnd = Event.Manifest(LoadingEventType.End)
            log(manifestEnd)
            val bufferStart = Event.InitialBuffer(LoadingEventType.Start)
            log(bufferStart)
        }

        stateMachine.transitionTo(StateInitialBuffering(stateMachine))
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

    override fun elteRoRecovery()  {
        stateMachine.resetTimer()
        stateMachine.transitionTo(StateElteRoRecovery(stateMachine))
    }

    override fun retry()  {
        stateMachine.updateSessionStatus(SessionStatus.REBUFFERING, null)
        stateMachine.startTicking()
        stateMachine.transitionTo(StateRetrying(stateMachine))
    }

    override fun sessionError(error: SessionError)  {
        stateMachine.stopTicking()
        stateMachine.transitionTo(StateErrored(stateMachine, error))
    }

    /**
     * Delegates to sessionError, so a player error stops ticking and reaches StateErrored the same
     * way.
     */
    override fun playerError(error: PlayerError)  {
        sessionError(error)
    }

    override fun kill()  {
        stateMachine.stopTicking()          // Stop ticking
        stateMachine.transitionTo(StateKilled(stateMachine))
    }

    override fun becomeActive() {
    }

    override fun load()  { }
    override fun play()  { error() }
    override fun pause()  { error() }
    override fun reset()  { error() }
    override fun playerInit() { error()}

    override fun name()  = "StateManifestLoading"

}
