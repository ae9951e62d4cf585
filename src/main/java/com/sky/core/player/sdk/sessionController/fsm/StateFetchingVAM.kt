/*
 * Handles the wait for a VAM response. startAdSession records the response and opens ad-session
 * timing on videoStartupTimer at the same point, then moves to StateAdSessionInitialising. Only
 * startAdSession and kill log VAM Responded; preload, preloadComplete and sessionError leave
 * without it.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.log.Event
import com.sky.core.player.sdk.log.InitialisationEventType
import com.sky.core.player.sdk.log.RequestEventType

internal class StateFetchingVAM(override val stateMachine: StateMachine) : State {

    override fun priority(): Int  = Int.MIN_VALUE

    override fun startAdSession() {
        // Make sure VAM Response time is recorded
        val vamEnd = Event.VAM(RequestEventType.Responded)
        with(stateMachine.videoStartupTimer) {
            log(vamEnd)
            val ssaiEvent = Event.AdsSession(InitialisationEventType.Start)
            log(ssaiEvent)
        }
        stateMachine.transitionTo(StateAdSessionInitialising(stateMachine))
    }

    override fun preload() {
        stateMachine.transitionTo(StatePreloading(stateMachine))
    }

    override fun preloadComplete()  {
        stateMachine.transitionTo(StatePreloadComplete(stateMachine))
    }

    override fun sessionError(error: SessionError)  {
        stateMachine.transitionTo(StateErrored(stateMachine, error))
    }

    /**
     * Logs VAM Responded before killing, so the VAM timing gets an end event even when the session
     * is killed.
     */
    override fun kill()  {
        val vamEnd = Event.VAM(RequestEventType.Responded)
        stateMachine.videoStartupTimer.log(vamEnd)
        stateMachine.transitionTo(StateKilled(stateMachine))
    }

    override fun name()  = "StateFetchingVAM"

}
