/*
 * Handles the step after the ad session starts and before the player initialises. Every transition
 * shown here first logs an AdsSession End event on the shared videoStartupTimer. This closes the
 * ad-session timing whichever way the session goes next, including the Start that StateFetchingVAM
 * logs on the way in. Each exit builds a new state around the same stateMachine and hands it to
 * transitionTo.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.log.Event
import com.sky.core.player.sdk.log.InitialisationEventType
import com.sky.core.player.sdk.log.SessionEventType

internal class StateAdSessionInitialising(override val stateMachine: StateMachine) : State {

    /**
     * Returns the lowest Int value, like the other loading states in this document, while
     * StatePreloading and StatePreloadComplete return null.
     */
    override fun priority(): Int  = Int.MIN_VALUE

    /**
     * Three events are logged in this order: ad session End, AdvertisingReady, then PlayerInit
     * Start. Player-init timing therefore begins at the point where ad timing ends.
     */
    override fun playerInit()  {
        // Make sure SSAI Load time is recorded
        val ssaiEnd = Event.AdsSession(InitialisationEventType.End)
        with(stateMachine.videoStartupTimer) {
            log(ssaiEnd)
            log(Event.Session(SessionEventType.AdvertisingReady))
            log(Event.PlayerInit(InitialisationEventType.Start))
        }
        stateMachine.transitionTo(StatePlayerInitializing(stateMachine))
    }

    override fun preload() {
        val ssaiEnd = Event.AdsSession(InitialisationEventType.End)
        stateMachine.videoStartupTimer.log(ssaiEnd)

        stateMachine.transitionTo(StatePreloading(stateMachine))
    }

    /**
     * Closes the SSAI timing that this state inherited before moving on to preload complete.
     */
    override fun preloadComplete()  {
        val ssaiEnd = Event.AdsSession(InitialisationEventType.End)
        stateMachine.videoStartupTimer.log(ssaiEnd)

        stateMachine.transitionTo(StatePreloadComplete(stateMachine))
    }

    override fun sessionError(error: SessionError)  {
        // End measurement for the SSAI timer and then go to Errored State
        val ssaiEnd = Event.AdsSession(InitialisationEventType.End)
        stateMachine.videoStartupTimer.log(ssaiEnd)

        stateMachine.transitionTo(StateErrored(stateMachine, error))
    }

    override fun kill()  {
        val ssaiEnd = Event.AdsSession(InitialisationEventType.End)
        stateMachine.videoStartupTimer.log(ssaiEnd)
        stateMachine.transitionTo(StateKilled(stateMachine))
    }

    /**
     * load and addonManagerInit are sent to error() and, unlike the other exits, log no AdsSession
     * End.
     */
    override fun load() { error() }
    override fun addonManagerInit() { error() }

    override fun name()  = "StateAdSessionInitialising"

}
