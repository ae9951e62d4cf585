/*
 * Handles events while paused. Most of them move the shared controller to another state, and
 * several start the buffering timer first. getRetryCount reports null. onOvp runs the controller's
 * buffering-after-retry action, and onResume only writes a debug log saying the stop event is
 * ignored during live preroll recovery. Neither of these changes state.
 */
package player.state

import app.logging3.LogTag
import app.logging3.Logger2
import app.player.errors.ThemeProvider
import app.player3.LogLevel

internal class PausedState(override val stateMachine: PlayerSessionController) : StateHandler {
    override fun getRetryCount(): Int? {
        return null
    }

    override fun onExit() {
        stateMachine.changeState(RebufferingState(stateMachine))
    }

    override fun onReady() {
        // Ready returns to FinishTransition, whose onStopRequest leads back here.
        stateMachine.changeState(FinishTransition(stateMachine))
    }

    override fun onError(playerError: ThemeProvider) {
        handleError(playerError)
    }

    override fun onTimeout() {
        // Timeout and clear both start the buffering timer, then differ only in the playing state
        // they enter.
        stateMachine.startBufferingTimer()
        stateMachine.changeState(PlayingState(stateMachine))
    }

    override fun onClear() {
        stateMachine.startBufferingTimer()
        stateMachine.changeState(PlayingState2(stateMachine))
    }

    override fun handleError(playerError: ThemeProvider) {
        stateMachine.startBufferingTimer()
        stateMachine.changeState(ErrorState(stateMachine, playerError))
    }

    override fun onOvp() {
        // Runs the action the controller supplies for buffering after a retry, without changing
        // state here.
        stateMachine.getBufferingAfterRetryAction().invoke()
    }

    override fun onResume() {
        val tag = LogTag.of(this, StateHandler.logName(this))
        val level = LogLevel.DEBUG
        // With the level fixed at DEBUG this guard passes, because NONE is reserved for turning
        // logging off.
        if (level == LogLevel.NONE) {
            throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
        }
        // The message is written only when Logger2 has DEBUG enabled, and it goes to the delegate
        // at DEBUG's priority.
        if (Logger2.isEnabled(level)) {
            Logger2.delegate.log(level.priority, tag, null, "playerStopped: ignoring this event during live preroll recovery")
        }
    }
}
