/*
 * Handles session events while the controller is in this state: each event callback builds a new
 * state object around the same controller and passes it to stateMachine.changeState, with no other
 * side effect. onOvp only writes an INFO log line, onStart keeps the current state, and retryCount
 * reports null. Every transition creates a fresh instance, so only what the controller holds
 * carries over between states.
 */
package player.state

import app.player.errors.ThemeProvider
import app.player3.LogLevel
import logging.LogTag
import logging.Logger2

class ActiveState(override val stateMachine: PlayerSessionController) : SessionState {
    override fun onClear() {
        stateMachine.changeState(PlayingState2(stateMachine))
    }

    /**
     * The error object goes unchanged to ErrorState, which reports it with the ERRORED status when
     * activated.
     */
    override fun onError(playerError: ThemeProvider) {
        stateMachine.changeState(ErrorState(stateMachine, playerError))
    }

    override fun onExit() {
        stateMachine.changeState(RebufferingState(stateMachine))
    }

    override fun onRequest() {
        stateMachine.changeState(RestartingState(stateMachine))
    }

    override fun onRequesting() {
        stateMachine.changeState(RequestingState(stateMachine))
    }

    override fun onPause() {
        stateMachine.changeState(ErrorPlayerState(stateMachine))
    }

    override fun onReady() {
        stateMachine.changeState(FinishTransition(stateMachine))
    }

    override fun onSeek() {
        stateMachine.changeState(KilledState(stateMachine))
    }

    override fun onStop() {
        stateMachine.changeState(LoadingState(stateMachine))
    }

    /**
     * Null here, unlike PlayingState2, RebufferingState and ErrorState, which read the
     * controller's timeline position.
     */
    override val retryCount: Int?
        get() =null

    private val tag = LogTag.tagFor(this)

    override fun onStart() {
        // Already in this state.
    }

    override fun onOvp() {
        val level = LogLevel.INFO
        if (level == LogLevel.NONE) {
            throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
        }
        // The message is written only when Logger2.isLoggable accepts INFO. Otherwise activation
        // produces no output.
        if (Logger2.isLoggable(level)) {
            Logger2.writer.log(level.priority, tag, null, "becomeActive")
        }
    }

    override fun onPlay() {
        stateMachine.changeState(ClosingState(stateMachine))
    }

    override fun onStall() {
        stateMachine.changeState(StartingState(stateMachine))
    }

    override fun onReset() {
        stateMachine.changeState(StartedState(stateMachine))
    }

    override fun onRelease() {
        stateMachine.changeState(RespondedState(stateMachine))
    }

}
