/*
 * Handles events in this state by switching the shared PlayerSessionController to the next state.
 * Some paths first run side effects in a fixed order. On timeout it triggers a midstream bookmark,
 * starts the buffering timer and announces a pause before PlayingState. On clear it starts the
 * timer and announces play before PlayingState2. onOvp keeps this state and only runs SEEKING
 * entering transitions.
 */
package player.state

import app.player.errors.ThemeProvider
import com.sky.core.player.sdk.sessionController.PlaybackState

class PreparingState(override val stateMachine: PlayerSessionController) : StateHandler {
    override fun onReset() {
        stateMachine.changeState(StartedState(stateMachine))
    }

    override fun onStart() {
        stateMachine.changeState(ActiveState(stateMachine))
    }

    override fun onExit() {
        stateMachine.changeState(RebufferingState(stateMachine))
    }

    override fun onOvp() {
        stateMachine.invokeEnteringTransitions(PlaybackState.SEEKING)
    }

    override fun onTimeout() {
        // Side effects all run before changeState, so they happen while this handler is still the
        // current state.
        stateMachine.triggerMidstreamBookmark()
        stateMachine.startBufferingTimer()
        stateMachine.notifyPlayerWillPause()
        stateMachine.changeState(PlayingState(stateMachine))
    }

    override fun onClear() {
        stateMachine.startBufferingTimer()
        stateMachine.notifyPlayerWillPlay()
        stateMachine.changeState(PlayingState2(stateMachine))
    }

    /**
     * Resume starts the buffering timer and moves to FinishedState, the same mapping
     * FinishTransition uses.
     */
    override fun onResume() {
        stateMachine.startBufferingTimer();
        stateMachine.changeState(FinishedState(stateMachine))
    }

    override fun onRebuffer() {
        // REBUFFERING transitions and the native buffering notice come before the move to
        // ExitingState.
        stateMachine.invokeEnteringTransitions(PlaybackState.REBUFFERING)
        stateMachine.notifyNativePlayerBuffering()
        stateMachine.changeState(ExitingState(stateMachine))
    }

    override fun onError(playerError: ThemeProvider) {
        handleError(playerError)
    }

    override fun handleError(playerError: ThemeProvider) {
        // Errors start the buffering timer before ErrorState receives the error.
        stateMachine.startBufferingTimer()
        stateMachine.changeState(ErrorState(stateMachine, playerError))
    }

    override fun onSeek() {
        // A seek starts the buffering timer and ends in KilledState.
        stateMachine.startBufferingTimer()
        stateMachine.changeState(KilledState(stateMachine))
    }
}
