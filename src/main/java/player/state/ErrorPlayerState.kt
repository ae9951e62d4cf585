/*
 * Handles events in this state by first logging an OvpEvent with Responded, then, depending on the
 * event, logging the next phase's start and moving the shared controller to another state. onOvp,
 * onStart and onReset skip that log: onOvp only records OVP as the stream provider and stays here.
 * Events not overridden fall to the StateHandler defaults, which report them as unhandled.
 */
package player.state

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.StreamProvider
import com.sky.core.player.sdk.log.LogEvent
import com.sky.core.player.sdk.log.MonitoringEventType
import com.sky.core.player.sdk.log.RequestStatus
import com.sky.core.player.sdk.log.StartEndPhase
import app.player.errors.ThemeProvider

@Instrumented
class ErrorPlayerState(private val stateMachine: PlayerSessionController) : StateHandler {
    override fun onStart() {
        stateMachine.changeState(ActiveState(stateMachine))
    }

    override fun onOvp() {
        stateMachine.setSessionInfo(StreamProvider.OVP)
    }

    override fun onReset() {
        stateMachine.changeState(StartedState(stateMachine))
    }

    /**
     * Example: onPlay logs OVP Responded, then AdsSessionEvent Start, then enters ClosingState.
     */
    override fun onPlay() {
        stateMachine.apply {
            logEvent(LogEvent.OvpEvent(requestStatus = RequestStatus.Responded))
            logEvent(LogEvent.AdsSessionEvent(startEndPhase = StartEndPhase.Start))
            changeState(ClosingState(this))
        }
    }

    /**
     * Returns null here, where the StateHandler default returns Int.MIN_VALUE.
     */
    override fun getRetryCount(): Int? {
        return null
    }

    /**
     * Closes the OVP request and opens a DRM request in one step before entering RequestingState.
     */
    override fun onRequesting() {
        stateMachine.apply {
            logEvent(LogEvent.OvpEvent(requestStatus = RequestStatus.Responded))
            logEvent(LogEvent.DrmEvent(requestStatus = RequestStatus.Requesting))
            changeState(RequestingState(this))
        }
    }

    /**
     * A Paused monitoring event is logged, yet the next state is ResumedState.
     */
    override fun onPaused() {
        stateMachine.apply {
            logEvent(LogEvent.OvpEvent(requestStatus = RequestStatus.Responded))
            logEvent(LogEvent.MonitoringEvent(monitoringEventType = MonitoringEventType.Paused))
            changeState(ResumedState(this))
        }
    }

    override fun onError(playerError: ThemeProvider) {
        handleError(playerError)
    }

    override fun onRequest() {
        stateMachine.apply {
            logEvent(LogEvent.OvpEvent(requestStatus = RequestStatus.Responded))
            logEvent(LogEvent.AdsLoadingStartEvent(startEndPhase = StartEndPhase.Start))
            changeState(RestartingState(this))
        }
    }

    /**
     * Logs only the OVP response, with no further phase event, before entering KilledState.
     */
    override fun onSeek() {
        stateMachine.apply {
            logEvent(LogEvent.OvpEvent(requestStatus = RequestStatus.Responded))
            changeState(KilledState(this))
        }
    }

    /**
     * Shared by onError; the OVP response is still logged before ErrorState is entered.
     */
    override fun handleError(playerError: ThemeProvider) {
        stateMachine.apply {
            logEvent(LogEvent.OvpEvent(requestStatus = RequestStatus.Responded))
            changeState(ErrorState(this, playerError))
        }
    }
    override fun getStateMachine(): PlayerSessionController = stateMachine
}
