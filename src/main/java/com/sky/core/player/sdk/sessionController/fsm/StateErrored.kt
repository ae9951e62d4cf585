/*
 * End state for a failed session. When it becomes active it reports SessionStatus.ERRORED with its
 * stored error.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.sessionController.SessionStatus

class StateErrored( val stateMachine : StateMachine, val error : SessionError ) : FinalState()
{
	override fun becomeActive() { stateMachine.notify( SessionStatus.ERRORED, error ) }

	/**
	 * Unlike startup states, still reports the timeline position after the failure.
	 */
	override fun playbackPosition() : Int = stateMachine.timelineCurrentPosition()
}
