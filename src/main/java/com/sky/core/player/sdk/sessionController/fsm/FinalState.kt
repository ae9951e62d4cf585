/*
 * Gives end states a shared base that routes each transition listed here to logException() rather
 * than to transitionTo(), so no further state is entered. Subclasses such as StateErrored add only
 * becomeActive() and playbackPosition().
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError

// Terminal state: every further transition is reported through logException()
sealed class FinalState : State
{
	override fun makingPlayoutRequest() { logException() }

	override fun addonManagerInit() { logException() }

	override fun activatingDRM() { logException() }

	override fun waitingForUserInput() { logException() }

	override fun fetchingAds() { logException() }

	override fun playerInitializing() { logException() }

	override fun playerLoading() { logException() }

	override fun playerPlaying() { logException() }

	override fun playerPaused() { logException() }

	override fun playerRebuffering() { logException() }

	override fun playerSeeking() { logException() }

	override fun playerRetrying() { logException() }

	override fun playerStopped() { logException() }

	override fun playerFinished() { logException() }

	// The SessionError argument is unused, so a later error never replaces the one an end state
	// such as StateErrored already holds.
	override fun playerErrored( playerError : SessionError ) { logException() }

	override fun playerExternalDisplayPresent( playerError : SessionError ) { logException() }
}
