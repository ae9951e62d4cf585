/*
 * Final state reached on stop events: entering it reports KILLED, its position comes from the
 * timeline, and an external display event still leads to StateErrored.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.sessionController.SessionStatus

internal class StateKilled(val stateMachine: StateMachine) : FinalState() {

    override fun playbackPosition(): Int = stateMachine.timelineCurrentPosition()

    override fun playerExternalDisplayPresent(playerError: SessionError) {
        stateMachine.transitionTo(StateErrored(stateMachine, playerError))
    }

    override fun becomeActive() {
        stateMachine.notify(SessionStatus.KILLED)
    }
}
