/*
 * Handles preloading, from which a session either completes its preload or starts real loading.
 * load is where startup measurement begins: it resets the timer and starts ticking before moving
 * to StateLoading. startManifest opens manifest timing before handing over to
 * StateManifestLoading. The other triggers just change state through transitionTo with no timing
 * or ticking changes, and a repeated preload is ignored.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.data.LogLevel
import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.log.Event
import com.sky.core.player.sdk.log.LoadingEventType
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.logging.resolveTag

internal class StatePreloading(override val stateMachine: StateMachine) : State {

    private val tag: String? = resolveTag(null)

    override fun priority(): Int? = null

    /**
     * The reset comes before startTicking so that ticking begins from a freshly reset timer.
     */
    override fun load() {
        // Before we do move to loading, reset the timer and start ticking
        stateMachine.resetTimer()
        stateMachine.startTicking()

        stateMachine.transitionTo(StateLoading(stateMachine))
    }

    override fun preloadComplete() {
        stateMachine.transitionTo(StatePreloadComplete(stateMachine))
    }

    override fun preload() {
    }

    override fun startManifest()  {
        // Start recording manifest timer
        val manifestStart = Event.Manifest(LoadingEventType.Start)
        stateMachine.videoStartupTimer.log(manifestStart)

        stateMachine.transitionTo(StateManifestLoading(stateMachine))
    }

    /**
     * Goes to StateSeeking, whereas the loading states send seek to StateLoadingSeeking.
     */
    override fun seek() {
        stateMachine.transitionTo(StateSeeking(stateMachine))
    }

    override fun pause() {
        stateMachine.transitionTo(StatePaused(stateMachine))
    }

    override fun play() {
        stateMachine.transitionTo(StatePlaying(stateMachine))
    }

    override fun rebuffer()  {
        stateMachine.transitionTo(StateRebuffering(stateMachine))
    }

     /**
      * Player init is allowed straight from preloading, and no PlayerInit Start is logged here,
      * unlike StateAdSessionInitialising.playerInit.
      */
     override fun playerInit()  {
         stateMachine.transitionTo(StatePlayerInitializing(stateMachine))
     }

    override fun sessionError(error: SessionError)  {
        stateMachine.transitionTo(StateErrored(stateMachine, error))
    }

    /**
     * Unlike the loading states, finish and kill here do not call stopTicking.
     */
    override fun finish()  {
        stateMachine.transitionTo(StateFinished(stateMachine))
    }

    override fun kill()  {
        stateMachine.transitionTo(StateKilled(stateMachine))
    }

    override fun name() = "StatePreloading"

    /**
     * Writes the same INFO log as StatePreloadComplete, using this instance's tag.
     */
    override fun becomeActive() {
        val level = LogLevel.INFO
        require(level != LogLevel.NONE) {
            "LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging"
        }
        if (CvsdkLog.isLoggable(level)) {
            CvsdkLog.logger.log(tag, level.priority, "becomeActive", null)
        }
    }


}
