/*
 * Waits for the ad request to finish before the player engine starts. On initializing, it records
 * three startup milestones (ad response, advertising ready and engine created) and then moves to
 * StatePlayerInitializing. On stopping, it records only the ad response and ends in StateKilled.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.log.Event
import com.sky.core.player.sdk.log.PlayerEngineEventType
import com.sky.core.player.sdk.log.RequestEventType
import com.sky.core.player.sdk.log.SessionEventType

internal class StateFetchingAds(val machine: StateMachine) : State {

    /**
     * Nothing happens on entry.
     */
    override fun becomeActive() {

    }

    override fun playerInitializing() {
        machine.startupMilestone(Event.Ads(RequestEventType.Responded))
        machine.startupMilestone(Event.Session(SessionEventType.AdvertisingReady))
        machine.startupMilestone(Event.PEI(PlayerEngineEventType.Created))
        machine.transitionTo(StatePlayerInitializing(machine))
    }

    override fun playerStopped() {
        machine.startupMilestone(Event.Ads(RequestEventType.Responded))
        machine.transitionTo(StateKilled(machine))
    }
}
