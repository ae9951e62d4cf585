/*
 * Models the DRM activation step of session startup. Every exit first records the DRM Responded
 * milestone and then moves on to fetching ads, player initialisation, retrying, killed or errored.
 * A new state object is built on each transition, and each one shares the same StateMachine.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.log.Event
import com.sky.core.player.sdk.log.PlayerEngineEventType
import com.sky.core.player.sdk.log.RequestEventType

class StateActivatingDRM( val stateMachine : StateMachine ) : State
{
	override fun fetchingAds()
	{
		// DRM Responded is logged before the next stage's milestone so the startup milestones stay
		// in chronological order.
		stateMachine.startupMilestone( Event.DRM( RequestEventType.Responded ) )
		stateMachine.startupMilestone( Event.Ads( RequestEventType.Requesting ) )
		stateMachine.transitionTo( StateFetchingAds( stateMachine ) )
	}

	// Entering this state does nothing; its work happens only on exit.
	override fun becomeActive() {}

	override fun playerInitializing()
	{
		stateMachine.startupMilestone( Event.DRM( RequestEventType.Responded ) )
		stateMachine.startupMilestone( Event.PEI( PlayerEngineEventType.Created ) )
		stateMachine.transitionTo( StatePlayerInitializing( stateMachine ) )
	}

	override fun playerRetrying()
	{
		stateMachine.startupMilestone( Event.DRM( RequestEventType.Responded ) )
		// Retrying closes the DRM milestone but opens no new one.
		stateMachine.transitionTo( StateRetrying( stateMachine ) )
	}

	override fun playerStopped()
	{
		stateMachine.startupMilestone( Event.DRM( RequestEventType.Responded ) )
		stateMachine.transitionTo( StateKilled( stateMachine ) )
	}

	override fun playerErrored( playerError : SessionError )
	{
		stateMachine.startupMilestone( Event.DRM( RequestEventType.Responded ) )
		stateMachine.transitionTo( StateErrored( stateMachine, playerError ) )
	}

}
