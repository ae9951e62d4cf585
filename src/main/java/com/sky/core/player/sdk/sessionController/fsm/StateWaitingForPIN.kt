/*
 * Holds the session while the addon manager waits for user input. Both exits end that wait and
 * record a Monitoring Resumed milestone. A stop then goes to StateKilled. A playout request also
 * records an OVP Requesting milestone and moves to StateMakingPlayoutRequest.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.log.Event
import com.sky.core.player.sdk.log.MonitoringEventType
import com.sky.core.player.sdk.log.RequestEventType

internal class StateWaitingForPIN(val stateMachine: StateMachine) : State {

    override fun becomeActive() {
        stateMachine.addonManagerWaitingForUserInput()
    }

    override fun playerStopped() {
        stateMachine.startupMilestone(Event.Monitoring(MonitoringEventType.Resumed))
        stateMachine.addonManagerStopWaitingForUserInput()
        stateMachine.transitionTo(StateKilled(stateMachine))
    }

    override fun makingPlayoutRequest() {
        // Each playout request from this state adds one to pinAttempts before the transition.
        stateMachine.pinAttempts += 1
        stateMachine.addonManagerStopWaitingForUserInput()
        stateMachine.startupMilestone(Event.Monitoring(MonitoringEventType.Resumed))
        stateMachine.startupMilestone(Event.OVP(RequestEventType.Requesting))
        stateMachine.transitionTo(StateMakingPlayoutRequest(stateMachine))
    }
}
