/*
 * Handles events while the player engine is being set up, before any playback. Loading moves on to
 * StateLoading. Errors, external-display notices and stops leave directly and save no bookmark,
 * because nothing has played yet.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.common.SessionStateCode
import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.log.Event
import com.sky.core.player.sdk.log.PlayerEngineEventType

class StatePlayerInitializing(
    val stateMachine: StateMachine
) : State {
    override fun becomeActive() {
        stateMachine.sessionStateCode = SessionStateCode.PlayerEngineItem
    }

    override fun playerErrored(playerError: SessionError) {
        stateMachine.transitionTo(StateErrored(stateMachine, playerError))
    }

    override fun playerExternalDisplayPresent(playerError: SessionError) {
        playerErrored(playerError)
    }

    override fun playerLoading() {
        stateMachine.startTimer()
        stateMachine.addonManagerNativePlayerIsBuffering()
        // The startup milestone is logged after the timer starts and the buffering notice goes
        // out, just before the move to StateLoading.
        stateMachine.startupMilestone(Event.PEI(PlayerEngineEventType.Loading))
        stateMachine.transitionTo(StateLoading(stateMachine))
    }

    override fun playerStopped() {
        stateMachine.transitionTo(StateKilled(stateMachine))
    }
}
