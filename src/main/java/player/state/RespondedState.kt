/*
 * Handles player events for this state on the shared controller. Play and seek both log a
 * Responded VacEvent before leaving: play also logs the start of an ads session and moves to
 * ClosingState, and seek moves to KilledState. Start and reset switch to ActiveState and
 * StartedState, and onOvp does nothing.
 */
package player.state

import app.player.errors.ThemeProvider
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.log.LogEvent
import com.sky.core.player.sdk.log.RequestStatus2
import com.sky.core.player.sdk.log.StartEndPhase

@Instrumented
class RespondedState(override val stateMachine: PlayerSessionController) : StateHandler {

    override fun onStart() {
        stateMachine.changeState(ActiveState(stateMachine))
    }

    override fun onReset() {
        stateMachine.changeState(StartedState(stateMachine))
    }

    override fun onOvp() {

    }

    override fun onPlay() {
        stateMachine.logEvent(LogEvent.VacEvent(RequestStatus2.Responded))
        stateMachine.logEvent(LogEvent.AdsSessionEvent(StartEndPhase.Start))
        stateMachine.changeState(ClosingState(stateMachine))
    }

    override fun onSeek() {
        stateMachine.logEvent(LogEvent.VacEvent(RequestStatus2.Responded))
        stateMachine.changeState(KilledState(stateMachine))
    }

    /**
     * The error is passed into the new ErrorState unchanged.
     */
    override fun handleError(playerError: ThemeProvider) {
        stateMachine.changeState(ErrorState(stateMachine, playerError))
    }
}
