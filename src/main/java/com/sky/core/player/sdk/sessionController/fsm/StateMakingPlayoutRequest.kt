/*
 * Covers the playout (OVP) request step of session startup. On entry it sets the shared session
 * state code to OVP. Every outcome handled here records the OVP Responded milestone first, then
 * moves to an error, a kill, a PIN wait, ad fetching or DRM activation. An external display counts
 * as an error.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.common.SessionStateCode
import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.log.Event
import com.sky.core.player.sdk.log.MonitoringEventType
import com.sky.core.player.sdk.log.RequestEventType

internal class StateMakingPlayoutRequest(val stateMachine: StateMachine): State {

    override fun becomeActive() {
        stateMachine.sessionStateCode = SessionStateCode.OVP
    }

    /**
     * Even a failed request closes the OVP phase by recording Responded before StateErrored takes
     * over.
     */
    override fun playerErrored(playerError: SessionError) {
        with(stateMachine){
            startupMilestone(Event.OVP(RequestEventType.Responded))

            // Transition to `Errored` state
            val errorState = StateErrored(this, playerError)
            transitionTo(errorState)
        }
    }

    /**
     * Responded is recorded before DRM Requesting, so the milestones close one phase before the
     * next starts.
     */
    override fun activatingDRM() {
        with(stateMachine){
            startupMilestone(Event.OVP(RequestEventType.Responded))
            startupMilestone(Event.DRM(RequestEventType.Requesting))

            // Transition to `Activating DRM` state
            val activateDRM = StateActivatingDRM(this)
            transitionTo(activateDRM)
        }
    }

    /**
     * Stopping during the request still records Responded, so the OVP milestone is closed before
     * the session is killed.
     */
    override fun playerStopped() {
        with(stateMachine){
            startupMilestone(Event.OVP(RequestEventType.Responded))
            val state = StateKilled(this)
            transitionTo(state)
        }
    }

    override fun playerExternalDisplayPresent(playerError: SessionError) {
        // Handled like any other player error
        playerErrored(playerError)
    }

    /**
     * A PIN wait halts startup. A Monitoring Paused milestone therefore follows the OVP response
     * before StateWaitingForPIN takes over.
     */
    override fun waitingForUserInput() {
        with(stateMachine) {
            this.startupMilestone(Event.OVP(RequestEventType.Responded))
            startupMilestone(Event.Monitoring(MonitoringEventType.Paused))
            val state = StateWaitingForPIN(this)
            transitionTo(state)
        }
    }

    /**
     * There is no playback yet while the request is outstanding, so null is returned.
     */
    override fun playbackPosition(): Int? {
        return null
    }

    /**
     * Ad fetching is the other route after the response. It logs Ads Requesting where the DRM
     * route logs DRM Requesting.
     */
    override fun fetchingAds() {
        with(stateMachine){
            startupMilestone(Event.OVP(RequestEventType.Responded))
            startupMilestone(Event.Ads(RequestEventType.Requesting))
            transitionTo(StateFetchingAds(this))
        }
    }
}
