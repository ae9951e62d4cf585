/*
 * Built on SessionState rather than StateHandler; it reports the controller's timelinePosition as
 * its retryCount, re-runs the entering transitions for PlaybackState.KILLED on onOvp, and moves to
 * an ErrorState that carries the error on onError.
 */
package player.state

import app.player.errors.ThemeProvider
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.sessionController.PlaybackState

@Instrumented
class KilledState(override val stateMachine: PlayerSessionController) : SessionState() {

    override val retryCount: Int?
        get() = stateMachine.timelinePosition

    override fun onOvp() {
        stateMachine.invokeEnteringTransitions(PlaybackState.KILLED)
    }

    override fun onError(playerError: ThemeProvider) {
        stateMachine.changeState(ErrorState(stateMachine, playerError))
    }
}
