/*
 * Handles player events for this state. onOvp signals that user input has started, and both seek
 * and pause signal its end and log a Resumed monitoring event before moving to KilledState or
 * ErrorPlayerState. Errors go straight to ErrorState.
 */
package player.state

import app.player.errors.ThemeProvider
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.log.LogEvent
import com.sky.core.player.sdk.log.MonitoringEventType
import com.sky.core.player.sdk.log.RequestStatus2

@Instrumented
class ResumedState(override val stateMachine: PlayerSessionController) : StateHandler {

    override fun onOvp() {
        stateMachine.notifyUserInputStarted()
    }

    override fun onSeek() {
        stateMachine.logEvent(LogEvent.MonitoringEvent(MonitoringEventType.Resumed))
        stateMachine.notifyUserInputEnded()
        stateMachine.changeState(KilledState(stateMachine))
    }

    override fun handleError(playerError: ThemeProvider) {
        stateMachine.changeState(ErrorState(stateMachine, playerError))
    }

    override fun onPause() {
        // Pause increments the controller's shared retryCount before it logs the Requesting
        // OvpEvent and switches to ErrorPlayerState.
        stateMachine.retryCount++
        stateMachine.notifyUserInputEnded()
        stateMachine.logEvent(LogEvent.MonitoringEvent(MonitoringEventType.Resumed))
        stateMachine.logEvent(LogEvent.OvpEvent(RequestStatus2.Requesting))
        stateMachine.changeState(ErrorPlayerState(stateMachine))
    }
}
