/*
 * Models the wait for add-ons to load before playout. Every exit records the Addon Loaded
 * milestone, then moves to the playout request, loading, killed or errored state. An external
 * display is handled as an ordinary error.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.log.AddonEventType
import com.sky.core.player.sdk.log.Event
import com.sky.core.player.sdk.log.RequestEventType

class StateAddonManagerInit( private val stateMachine : StateMachine ) : State
{
	override fun becomeActive() {}
	override fun makingPlayoutRequest()
	{
		stateMachine.startupMilestone( Event.Addon( AddonEventType.Loaded ) )
		stateMachine.startupMilestone( Event.OVP( RequestEventType.Requesting ) )
		stateMachine.transitionTo( StateMakingPlayoutRequest( stateMachine ) )
	}

	// No playback has started yet, so there is no position to report.
	override fun playbackPosition() : Int? = null

	override fun playerLoading()
	{
		// The timer is started and add-ons are told the player is buffering before the state is
		// left, so they are in place when StateLoading becomes active.
		stateMachine.startTimer()
		stateMachine.addonManagerNativePlayerIsBuffering()
		stateMachine.startupMilestone( Event.Addon( AddonEventType.Loaded ) )
		stateMachine.transitionTo( StateLoading( stateMachine ) )
	}

	override fun playerStopped()
	{
		stateMachine.startupMilestone( Event.Addon( AddonEventType.Loaded ) )
		stateMachine.transitionTo( StateKilled( stateMachine ) )
	}

	override fun playerErrored( playerError : SessionError )
	{
		stateMachine.startupMilestone( Event.Addon( AddonEventType.Loaded ) )
		stateMachine.transitionTo( StateErrored( stateMachine, playerError ) )
	}

	override fun playerExternalDisplayPresent( playerError : SessionError )
	{
		// Reuses playerErrored, so this path also records Addon Loaded and ends in StateErrored
		// with the same error.
		playerErrored( playerError )
	}

}
