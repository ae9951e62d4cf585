/*
 * Handles the resting point after preloading, from which the session can jump straight to any
 * later setup step. Each trigger only replaces the state through transitionTo. No timing events
 * are logged, ticking is not touched and no status is updated, so those effects are left to the
 * target states. A repeated preloadComplete is ignored, and becomeActive writes an INFO line
 * through CvsdkLog.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.data.LogLevel
import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.logging.resolveTag

internal class StatePreloadComplete(override val stateMachine: StateMachine) : State {

    /**
     * Computed once per state instance and used as the log tag in becomeActive.
     */
    private val tag: String? = resolveTag(null)

    /**
     * Returns null rather than a number, like StatePreloading.
     */
    override fun priority(): Int? = null

    override fun addonManagerInit() {
        stateMachine.transitionTo(StateAddonManagerInit(stateMachine))
    }

    override fun playerInit()  {
        stateMachine.transitionTo(StatePlayerInitializing(stateMachine))
    }

    override fun makePlayoutRequest() {
        stateMachine.transitionTo(StateMakingPlayoutRequest(stateMachine))
    }

    override fun startAdSession() {
        stateMachine.transitionTo(StateAdSessionInitialising(stateMachine))
    }

    override fun fetchAds() {
        stateMachine.transitionTo(StateFetchingAds(stateMachine))
    }

    override fun fetchVam() {
        stateMachine.transitionTo(StateFetchingVAM(stateMachine))
    }

    override fun activateDrm() {
        stateMachine.transitionTo(StateActivatingDRM(stateMachine))
    }

    /**
     * Goes to StatePlaying directly, without the Playing event, heartbeat or addon callbacks that
     * StateInitialBuffering.play sends.
     */
    override fun play()  {
        stateMachine.transitionTo(StatePlaying(stateMachine))
    }

    override fun load() {
        stateMachine.transitionTo(StateLoading(stateMachine))
    }

    override fun preloadComplete() {
        // We should already be preloaded
    }

    override fun preload() {
        stateMachine.transitionTo(StatePreloading(stateMachine))
    }

    override fun rebuffer()  {
        stateMachine.transitionTo(StateRebuffering(stateMachine))
    }

    override fun sessionError(error: SessionError)  {
        stateMachine.transitionTo(StateErrored(stateMachine, error))
    }

    override fun kill()  {
        stateMachine.transitionTo(StateKilled(stateMachine))
    }

    override fun name()  = "StatePreloadComplete"

    /**
     * The require check rejects only LogLevel.NONE, so with INFO it passes. The line is then
     * written with the tag, INFO's priority and a null last argument, only when
     * CvsdkLog.isLoggable allows INFO.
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
