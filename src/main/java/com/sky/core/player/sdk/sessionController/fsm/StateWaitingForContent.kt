/*
 * Waits for content before playback, and entry notifies WAITING_FOR_CONTENT. Addon manager init
 * records an addon Loading milestone and moves to StateAddonManagerInit. Player loading reports
 * buffering and moves to StateLoading. Errors and external displays lead to StateErrored, and a
 * stop leads to StateKilled.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.log.AddonEventType
import com.sky.core.player.sdk.log.Event
import com.sky.core.player.sdk.sessionController.SessionStatus

class StateWaitingForContent(val stateMachine: StateMachine) : State {

    override fun playerErrored(playerError: SessionError) {
        stateMachine.transitionTo(StateErrored(stateMachine, playerError))
    }

    // An external display is handled like a player error
    override fun playerExternalDisplayPresent(playerError: SessionError) {
        playerErrored(playerError)
    }

    override fun playerLoading() {
        // The timer starts only when loading begins, not when this state is entered.
        stateMachine.startTimer()
        stateMachine.addonManagerNativePlayerIsBuffering()
        stateMachine.transitionTo(StateLoading(stateMachine))
    }

    override fun playerStopped() {
        stateMachine.transitionTo(StateKilled(stateMachine))
    }

    /**
     * No content is loaded yet, so no position is reported.
     */
    override fun playbackPosition(): Int? = null

    override fun becomeActive() {
        stateMachine.notify(SessionStatus.WAITING_FOR_CONTENT)
    }

    override fun addonManagerInit() {
        stateMachine.startupMilestone(Event.Addon(AddonEventType.Loading))
        stateMachine.transitionTo(StateAddonManagerInit(stateMachine))
    }
}
