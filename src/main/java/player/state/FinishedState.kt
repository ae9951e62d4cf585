/*
 * Reacts to events in this state by replacing itself on the controller with a new state object for
 * reset, seek, load, exit and error events. onResume does nothing, and onOvp re-runs the
 * controller's entering transitions for PlaybackState.FINISHED without changing state.
 */
package player.state

import app.player.errors.ThemeProvider
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.sessionController.PlaybackState

@Instrumented
class FinishedState(override val stateMachine: PlayerSessionController) : StateHandler {

    /**
     * Recomputed on every read from the controller's startTime, truncated by toInt, and null
     * whenever startTime is null.
     */
    override val retryCount: Int?
        get() = stateMachine.startTime?.toInt()

    override fun onReset() {
        stateMachine.changeState(StartedState(stateMachine))
    }

    override fun onOvp() {
        stateMachine.invokeEnteringTransitions(PlaybackState.FINISHED)
    }

    override fun onResume() {

    }

    override fun onSeek() {
        stateMachine.changeState(KilledState(stateMachine))
    }

    override fun onError(playerError: ThemeProvider) = handleError(playerError)

    override fun onLoad() {
        stateMachine.changeState(SeekingState(stateMachine))
    }

    override fun onExit() {
        stateMachine.changeState(RebufferingState(stateMachine))
    }

    override fun handleError(playerError: ThemeProvider) {
        stateMachine.changeState(ErrorState(stateMachine, playerError))
    }
}
